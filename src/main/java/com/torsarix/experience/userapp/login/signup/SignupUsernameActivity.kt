/*
 * Runs the username step of signup. onCreate loads the in-progress User from UserSettingsManager,
 * may prefill the field from an email extra and re-validates on every edit, so Next is enabled
 * only while RegExUtil reports OK. Pressing Next asks UserServiceHelper.checkUsername about the
 * typed name. On true, the name is stored on the User, the User is saved back and
 * SignupPasswordActivity opens; otherwise an inline error is shown. A separate button jumps to
 * LoginActivity.
 */
package com.torsarix.experience.userapp.login.signup

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup

import com.torsarix.experience.common.extensions.afterTextChanged
import com.torsarix.experience.common.rest.UserServiceHelper
import com.torsarix.experience.common.rest.model.User
import com.torsarix.experience.userapp.R
import com.torsarix.experience.userapp.login.LoginActivity
import com.torsarix.experience.userapp.login.util.RegExUtil
import com.torsarix.experience.userapp.util.UserSettingsManager

import kotlinx.android.synthetic.main.activity_signup_username.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class SignupUsernameActivity : AppCompatActivity() {

    /**
     * Read in onCreate, then changed and written back to settings before the next step starts, so
     * the next screen sees the username.
     */
    lateinit var user: User
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup_username)

        user = UserSettingsManager(applicationContext).temporallyUser

        // The afterTextChanged listener is attached only after the prefill, so a prefilled email
        // does not run validation and Next stays disabled until the user edits.
        buttonSignupUsernameNext.isEnabled = false
        val email = intent.getStringExtra(Intent.EXTRA_EMAIL)
        if (email?.isNotEmpty() == true) signup_edit_text_username.setText(email)

        signup_edit_text_username.afterTextChanged {
            validateUsername()
            validateInputSignup()
        }

        buttonMoveToSignin.onClick{
            val intent = Intent(this@SignupUsernameActivity, LoginActivity::class.java)
            // NEW_TASK plus CLEAR_TASK empties the task, so Back from the login screen cannot
            // return to these signup screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }

        buttonSignupUsernameNext.onClick {
            UserServiceHelper.checkUsername(
                applicationContext,
                // root view of the layout
                (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!,
                signup_edit_text_username.text.toString()
            ) {
                // The callback gets a Boolean, and only true moves on to the password step.
                if (it) {
                    user.username = signup_edit_text_username.text.toString()
                    // Saving the whole User keeps fields set by earlier steps along with the new
                    // username.
                    UserSettingsManager(applicationContext).temporallyUser = user
                    startActivity<SignupPasswordActivity>()
                } else {
                    showUsernameError(R.string.LOG_username_already_error)
                }
            }
        }
    }

    fun showUsernameError(resId: Int) {
        signup_text_input_layout_username.error = (resources.getString(resId))
    }

    fun showUsernameSuccess() {
        signup_text_input_layout_username.error = null
    }

    fun validateUsername() {
        when (RegExUtil.checkUsername(signup_edit_text_username.text.toString())) {
            // NULL and EMPTY share one message, and the empty else branch leaves any current error
            // unchanged.
            RegExUtil.USERNAME_CHECKS.NULL, RegExUtil.USERNAME_CHECKS.EMPTY -> showUsernameError(R.string.LOG_username_error)
            RegExUtil.USERNAME_CHECKS.NOT_PASSED_REGEX -> showUsernameError(R.string.LOG_username_regex_error)
            RegExUtil.USERNAME_CHECKS.OK -> showUsernameSuccess()
            else -> {
            }
        }
    }

    fun validateInputSignup() {
        // Runs the same check again on its own, so the button state follows the text even if the
        // error display is not updated.
        val vUsername =
            RegExUtil.checkUsername(signup_edit_text_username.text.toString()) == RegExUtil.USERNAME_CHECKS.OK
        buttonSignupUsernameNext.isEnabled = vUsername
    }
}
