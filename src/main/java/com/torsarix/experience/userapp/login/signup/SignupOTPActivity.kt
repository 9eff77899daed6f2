/*
 * Handles entry of the signup one-time code and moves on to username entry. Continue stays
 * disabled while the field is empty. Resend asks the server for a new code for the stored phone
 * number. Continue pulls a four-digit code from the text and sends it for validation. When the
 * helper calls back, the code becomes the temporary user's token, that user is saved, and the
 * username screen opens.
 */
package com.torsarix.experience.userapp.login.signup

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torsarix.experience.common.extensions.afterTextChanged
import com.torsarix.experience.common.rest.UserServiceHelper
import com.torsarix.experience.common.rest.model.User
import com.torsarix.experience.userapp.R
import com.torsarix.experience.userapp.util.UserFirebaseLogEvent
import com.torsarix.experience.userapp.util.UserSettingsManager
import kotlinx.android.synthetic.main.activity_otp.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class SignupOTPActivity : AppCompatActivity() {
    lateinit var user: User

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp)

        editTextOTP.afterTextChanged {
            buttonOTPContinue.isEnabled = editTextOTP.text.isNotEmpty()
        }

        buttonOTPContinue.onClick {
            validateOTP(editTextOTP.text.toString())
        }

        buttonOTPResend.onClick {
            UserServiceHelper.requestRegistrationToken(applicationContext, findViewById<View>(android.R.id.content)
                    .run {
                        ((this as? ViewGroup)?.getChildAt(0)!!);
                    }, user.msisdn!!, {}, {})
        }

        // The user is assigned after the listeners are attached, which works because their
        // handlers run only on later taps, and by then the field holds the stored user.
        user = UserSettingsManager(applicationContext).temporallyUser
    }

    override fun onResume() {
        super.onResume()
    }

    private fun validateOTP(otpMessage: String) {
        // The code is the first run of four digits in the entered text
        val pin = Regex("\\d{4}").find(otpMessage)?.value ?: return
        editTextOTP.setText(pin, TextView.BufferType.EDITABLE)
        UserServiceHelper.validateRegistrationToken(applicationContext, findViewById<View>(android.R.id.content)
                .run {
                    ((this as? ViewGroup)?.getChildAt(0)!!);
                }, user.msisdn!!, pin, {
            user.token = pin
            UserSettingsManager(applicationContext).temporallyUser = user
            UserFirebaseLogEvent(this).otpComplete()
            startActivity<SignupUsernameActivity>()
        })
    }
}
