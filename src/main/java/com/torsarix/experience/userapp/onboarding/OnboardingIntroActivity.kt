/*
 * Runs the first-time introduction by adding two slides in order, get-started then finish, and
 * logging tutorial begin and complete events. On finish it stores the onboarding-shown flag that
 * LandingActivity checks, then replaces the task with the main screen.
 */
package com.torsarix.experience.userapp.onboarding

import android.content.Intent
import android.os.Bundle

import com.torsarix.experience.userapp.main.MainActivity
import com.torsarix.experience.userapp.onboarding.slides.OnboardingFinishSlide
import com.torsarix.experience.userapp.onboarding.slides.OnboardingGetStartedSlide
import com.torsarix.experience.userapp.util.UserFirebaseLogEvent
import com.torsarix.experience.userapp.util.UserSettingsManager

import org.jetbrains.anko.intentFor

/**
 * Welcome user by introduction screens
 */
class OnboardingIntroActivity : CustomMaterialIntroActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        hideBackButton()

        addSlide(OnboardingGetStartedSlide())
        addSlide(OnboardingFinishSlide())

        UserFirebaseLogEvent(this).tutorialBegin()
    }

    override fun onFinish() {
        val preferences = UserSettingsManager(this)
        // Stored before leaving so that later launches through LandingActivity skip onboarding.
        preferences.onboardingShown = true

        startActivity(intentFor<MainActivity>().apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        })

        UserFirebaseLogEvent(this).tutorialComplete()
    }
}
