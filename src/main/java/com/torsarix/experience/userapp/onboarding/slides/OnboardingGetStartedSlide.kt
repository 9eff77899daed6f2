/*
 * First intro slide, with one button that calls moveForward on the hosting intro activity to
 * advance to the next slide. Its button and background colours match those of the finish slide.
 */
package com.torsarix.experience.userapp.onboarding.slides

import agency.tango.materialintroscreen.SlideFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.torsarix.experience.userapp.R
import com.torsarix.experience.userapp.onboarding.CustomMaterialIntroActivity

import org.jetbrains.anko.sdk25.coroutines.onClick

class OnboardingGetStartedSlide: SlideFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_init_slide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val getStartedButton = view.findViewById(R.id.onboardingGetStartedButton) as Button

        getStartedButton.onClick {
            // Read into a local so the smart cast after the type check holds, because activity is
            // a getter whose value can change between reads.
            val parentActivity = activity
            if (parentActivity is CustomMaterialIntroActivity) {
                parentActivity.moveForward()
            }
        }
    }

    override fun buttonsColor(): Int = R.color.introButtons

    override fun backgroundColor(): Int = android.R.color.transparent

}
