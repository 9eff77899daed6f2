/*
 * Collects a phone number, re-validates it through the country picker after each edit, and enables
 * the signup button only while the full number is valid. Pressing the button asks
 * UserServiceHelper for a registration token. On success it saves a User holding just that number
 * as UserSettingsManager's temporallyUser, logs the send and opens SignupOTPActivity. On failure
 * it shows a dialog for an already-registered number or a snackbar for any other error, but only
 * while the activity is not finishing.
 */
package com.torsarix.experience.userapp.login.signup

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import com.torsarix.experience.common.extensions.afterTextChanged
import com.torsarix.experience.common.rest.UserServiceHelper
import com.torsarix.experience.common.rest.model.User
import com.torsarix.experience.common.rest.model.enums.ErrorCode
import com.torsarix.experience.common.rest.model.enums.ErrorType
import com.torsarix.experience.common.util.Tools
import com.torsarix.experience.userapp.R
import com.torsarix.experience.userapp.login.LoginActivity
import com.torsarix.experience.userapp.util.UserFirebaseLogEvent
import com.torsarix.experience.userapp.util.UserSettingsManager
import com.torsarix.experience.userapp.util.view.DialogFactory
import kotlinx.android.synthetic.main.activity_signup.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class SignupActivity : AppCompatActivity() {
    companion object {
        /**
         * Checked in onActivityResult; anyone can read it, but only this companion can change it.
         */
        var REQUEST_CODE_LOGIN = 111
            get
            private set
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)

        UserFirebaseLogEvent(applicationContext).signupBegin()

        // Starts disabled so an empty field cannot be submitted before the first text change runs
        // validation.
        button_signup.isEnabled = false
        // Links the picker to the edit text, so the picker's validity check and fullNumberWithPlus
        // use the typed digits with the selected country code.
        signup_country_picker_mpesa_phone.registerCarrierNumberEditText(signup_edit_text_mpesa_phone)

        signup_edit_text_mpesa_phone.afterTextChanged {
            validatePhone()
            validateInputSignup()
        }
        button_signup.onClick {
            val phoneNumber = signup_country_picker_mpesa_phone.fullNumberWithPlus
            // The first child of the content view anchors snackbars; the !! throws if that child
            // is missing.
            val parentLayout = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!

            UserServiceHelper.requestRegistrationToken(applicationContext, parentLayout, phoneNumber, {
                // Only the phone number argument is filled; every other field of the User is null.
                val currentUser = User(null, null, null, null, null, null, null, null, null, null, phoneNumber, null, null)
                UserSettingsManager(applicationContext).temporallyUser = currentUser
                UserFirebaseLogEvent(applicationContext).otpSend(phoneNumber)

                //move to next activity
                startActivity<SignupOTPActivity>()
            }, { error ->
                //validate that the activity is not finishing and prevent dialog unattachedWindow errors
                if (!isFinishing) {

                    // A conflict of type duplicated entity means the number is already registered,
                    // so a dialog is shown; every other error shows the server's message in a
                    // snackbar.
                    if (error.code == ErrorCode.CONFLICT && error.type == ErrorType.DUPLICATED_ENTITY) {
                        DialogFactory.createGenericErrorDialog(this@SignupActivity, "", getString(R.string.mpesa_number_exists)).show()
                    } else {
                        val parentLayout = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!
                        Tools.showSnackbarSafe(parentLayout, error.errorMessage, Snackbar.LENGTH_LONG)
                    }
                }
            })
        }
        buttonMoveToSignin.onClick {
            val intent = Intent(this@SignupActivity, LoginActivity::class.java)
            // NEW_TASK together with CLEAR_TASK drops this screen from the back stack, so Back
            // from login does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }

    }

    fun showPhoneError(messageId: Int) {
        signup_text_input_layout_mpesa_phone.error = resources.getString(messageId)
    }

    fun showPhoneSuccess() {
        signup_text_input_layout_mpesa_phone.error = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_LOGIN) {
            // Only RESULT_CLOSE closes this screen; any other result leaves it open.
            if (resultCode == LoginActivity.RESULT_CLOSE) {
                this@SignupActivity.finish()
            }
        }
    }

    /**
     * Empty text gives the empty-field error and false; text the picker rejects, for example too
     * few digits, gives the format error and false; only a valid full number clears the error and
     * returns true.
     */
    fun validatePhone(): Boolean {
        val phone = signup_edit_text_mpesa_phone.text

        if (phone.isEmpty()) {
            showPhoneError(R.string.REG_empty_error)
        } else if (signup_country_picker_mpesa_phone.isValidFullNumber) {
            showPhoneSuccess()
            return true
        } else {
            showPhoneError(R.string.REG_mpesa_phone_error)
        }
        return false
    }

    fun validateInputSignup() {
        button_signup.isEnabled = validatePhone()
    }
}
