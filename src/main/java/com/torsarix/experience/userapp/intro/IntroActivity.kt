/*
 * Shows a five-slide onboarding flow built on MaterialIntroActivity. Once the user finishes it,
 * the activity records that the intro was shown and opens MainActivity in a fresh task. onCreate
 * makes the back button fade in and adds the slides in display order, alternating primary and
 * accent backgrounds. The library calls onFinish after the last slide, and that is the only place
 * here where introShown is set.
 */
package com.torsarix.experience.userapp.intro

import agency.tango.materialintroscreen.MaterialIntroActivity
import agency.tango.materialintroscreen.SlideFragmentBuilder
import agency.tango.materialintroscreen.animations.IViewTranslation
import android.content.Intent
import android.os.Bundle
import com.torsarix.experience.userapp.R
import com.torsarix.experience.userapp.main.MainActivity
import com.torsarix.experience.userapp.util.UserSettingsManager
import org.jetbrains.anko.internals.AnkoInternals

class IntroActivity : MaterialIntroActivity()  {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The translation fraction is used directly as alpha, so the back button fades from fully
        // transparent at 0 to opaque at 1 as it enters.
        val translation = IViewTranslation {view, fl -> view.alpha =  fl  }
        backButtonTranslationWrapper.setEnterTranslation(translation)

        // Slides appear in the order they are added. This first slide is the only one without an
        // image.
        addSlide(SlideFragmentBuilder()
                .backgroundColor(R.color.colorPrimary)
                .buttonsColor(R.color.introButtons)
                .title(getString(R.string.intro_slide1_title))
                .description(getString(R.string.intro_slide1_message))
                .build())
        addSlide(SlideFragmentBuilder()
                .backgroundColor(R.color.colorAccent)
                .buttonsColor(R.color.introButtons)
                .image(R.drawable.intro_map)
                .title(getString(R.string.intro_slide2_title))
                .description(getString(R.string.intro_slide2_message))
                .build())
        addSlide(SlideFragmentBuilder()
                .backgroundColor(R.color.colorPrimary)
                .buttonsColor(R.color.introButtons)
                .image(R.drawable.intro_noti_os_connect)
                .title(getString(R.string.intro_noti_os_title))
                .description(getString(R.string.intro_noti_os_message))
                .build())
        addSlide(SlideFragmentBuilder()
                .backgroundColor(R.color.colorAccent)
                .buttonsColor(R.color.introButtons)
                .image(R.drawable.intro_cp_login)
                .title(getString(R.string.intro_cp_login_title))
                .description(getString(R.string.intro_cp_login_message))
                .build())
        addSlide(SlideFragmentBuilder()
                .backgroundColor(R.color.colorPrimary)
                .buttonsColor(R.color.introButtons)
                .image(R.drawable.intro_noti_connected)
                .title(getString(R.string.intro_cp_success_title))
                .description(getString(R.string.intro_cp_success_message))
                .build())
    }

    override fun onFinish() {
        // The flag is stored before MainActivity is launched, so it is already set when that
        // activity starts.
        UserSettingsManager(this).introShown = true
        // The empty pair array means Anko builds a plain explicit intent with no extras.
        val intent= AnkoInternals.createIntent(this, MainActivity::class.java, arrayOf())
        // NEW_TASK together with CLEAR_TASK removes this activity and everything under it, so Back
        // from MainActivity cannot return to the intro.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }
}
