/*
 * Last signup step: offers an opt-in to be contacted about home service, then opens the main
 * screen in a fresh task. onCreate reads the stored temporary user. If the box is ticked, Done
 * posts a HOME_SERVICE interest and opens the main screen from inside that request's callback; if
 * not, it opens the main screen straight away. Tapping the surrounding layout toggles the box.
 */
package com.torsarix.experience.userapp.login.signup

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import com.torsarix.experience.common.rest.UserServiceHelper
import com.torsarix.experience.common.rest.model.User
import com.torsarix.experience.common.rest.model.enums.InterestType
import com.torsarix.experience.userapp.R
import com.torsarix.experience.userapp.main.MainActivity
import com.torsarix.experience.userapp.util.UserFirebaseLogEvent
import com.torsarix.experience.userapp.util.UserSettingsManager
import kotlinx.android.synthetic.main.activity_signup_final.*
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.sdk25.coroutines.onClick

class SignupFinalActivity : AppCompatActivity() {
    lateinit var user: User

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup_final)
        user = UserSettingsManager(applicationContext).temporallyUser

        buttonBroadbandDone.onClick {
            if (signupCheckboxContactMe.isChecked) {
                // The first child of the window's content view is passed to the helper as its view
                // argument, and the main screen opens only when the helper calls the trailing
                // lambda.
                UserServiceHelper.postCustomerInterest(applicationContext, findViewById<View>(android.R.id.content)
                        .run {
                            ((this as? ViewGroup)?.getChildAt(0)!!);
                        }, InterestType.HOME_SERVICE, {
                    UserFirebaseLogEvent(applicationContext).signupBroadbandInterest()
                    startActivity(intentFor<MainActivity>().apply {
                        // NEW_TASK together with CLEAR_TASK removes the signup screens from the
                        // back stack, so Back from the main screen cannot return here.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    })
                })
            } else startActivity(intentFor<MainActivity>().apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            })
        }

        contactMeLayout.onClick {
            signupCheckboxContactMe.isChecked = !signupCheckboxContactMe.isChecked
        }
    }
}
