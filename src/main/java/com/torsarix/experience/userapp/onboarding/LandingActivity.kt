/*
 * Shows a landing layout, then after a one-second delay sends the user to either the main screen
 * or onboarding, based on a stored onboarding flag. The timer is started in onResume and cancelled
 * in onPause, so leaving the screen within that second stops the redirect.
 */
package com.torsarix.experience.userapp.onboarding

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.torsarix.experience.userapp.R
import com.torsarix.experience.userapp.main.MainActivity
import com.torsarix.experience.userapp.util.UserSettingsManager

import java.util.Timer
import java.util.TimerTask

import org.jetbrains.anko.intentFor

/**
 * Simple landing activity, resolves where to go next
 */
class LandingActivity: AppCompatActivity() {

    private var landingTimer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_landing)
    }

    override fun onResume() {
        super.onResume()

        // The second argument makes this a non-daemon timer thread, and landingAction runs on that
        // thread, not the UI thread, 1000 ms after scheduling.
        landingTimer = Timer("LandingAction", false)
        landingTimer?.schedule(object : TimerTask() {
            override fun run() {
                landingAction()
            }
        }, 1000)
    }

    override fun onPause() {
        // Cancelling drops the pending task; a cancelled Timer cannot be reused, which is why
        // onResume builds a new one each time.
        landingTimer?.cancel()
        landingTimer = null
        super.onPause()
    }

    private fun landingAction() {
        val preferences = UserSettingsManager(applicationContext)

        if (preferences.onboardingShown) {
            startActivity(intentFor<MainActivity>().apply {
                // Together these flags start the target in a new task and clear the old one, so
                // Back cannot return to the landing screen.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            })
        } else {
            startActivity(intentFor<OnboardingIntroActivity>().apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            })
        }
    }

}
