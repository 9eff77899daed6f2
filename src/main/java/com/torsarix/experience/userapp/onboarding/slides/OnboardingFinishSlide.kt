/*
 * Final intro slide offering sign-up or login. Each button first calls performFinish on the host
 * when the host is a CustomMaterialIntroActivity, then opens its own screen. Login clears the
 * task, while sign-up is started on top of it. The button colour is a shared intro resource and
 * the background is transparent.
 */
package com.torsarix.experience.userapp.onboarding.slides

import agency.tango.materialintroscreen.SlideFragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.torsarix.experience.userapp.R
import com.torsarix.experience.userapp.login.LoginActivity
import com.torsarix.experience.userapp.login.signup.SignupActivity
import com.torsarix.experience.userapp.onboarding.CustomMaterialIntroActivity

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

class OnboardingFinishSlide: SlideFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_finish_slide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val signupButton = view.findViewById(R.id.onboardingFinishSignupButton) as Button

        signupButton.onClick {
            // When the slide is hosted elsewhere, the type check skips the finish call, but the
            // target screen is still started.
            if (activity is CustomMaterialIntroActivity) {
                val parentActivity = activity as CustomMaterialIntroActivity
                parentActivity.performFinish()
            }

            startActivity<SignupActivity>()
        }

        val loginButton = view.findViewById(R.id.onboardingFinishLoginButton) as Button
        loginButton.onClick {
            if (activity is CustomMaterialIntroActivity) {
                val parentActivity = activity as CustomMaterialIntroActivity
                parentActivity.performFinish()
            }

            // Unlike sign-up, login starts in a new task that clears the current one, so the login
            // screen is left alone in the task.
            startActivity(Intent(activity, LoginActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            })
        }
    }

    override fun buttonsColor(): Int = R.color.introButtons

    override fun backgroundColor(): Int = android.R.color.transparent

}
