/*
 * Collects the password step of signup: each text change re-checks the password through
 * RegExUtil.checkPassword, shows or clears the field error, and enables Next only when the check
 * returns OK. Next copies the password into the temporary user kept by UserSettingsManager and
 * opens ReferralActivity.
 */
package com.torsarix.experience.userapp.login.signup

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.torsarix.experience.common.extensions.afterTextChanged
import com.torsarix.experience.common.rest.model.User
import com.torsarix.experience.userapp.R
import com.torsarix.experience.userapp.login.LoginActivity
import com.torsarix.experience.userapp.login.util.RegExUtil
import com.torsarix.experience.userapp.util.UserSettingsManager
import kotlinx.android.synthetic.main.activity_signup_password.*
import org.jetbrains.anko.clearTask
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.newTask
import org.jetbrains.anko.sdk25.coroutines.onClick

class SignupPasswordActivity : AppCompatActivity() {

    /**
     * Loaded in onCreate from the stored temporary user, so it must not be read before onCreate
     * runs.
     */
    lateinit var user: User

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup_password)

        user = UserSettingsManager(applicationContext).temporallyUser

        // Both checks run on every edit; each calls checkPassword on its own.
        signup_edit_text_password.afterTextChanged {
            validatePassword()
            validateInputSignup()
        }

        buttonMoveToSignin.onClick {
            // newTask plus clearTask starts LoginActivity as the only activity in a fresh task,
            // dropping the signup screens from the back stack.
            startActivity(intentFor<LoginActivity>().newTask().clearTask())
        }

        buttonSignupPasswordNext.onClick {
            user.password = signup_edit_text_password.text.toString()
            // The updated user is written back so later steps read it from settings.
            UserSettingsManager(applicationContext).temporallyUser = user
            startActivity(intentFor<ReferralActivity>())
        }
    }

    fun showPasswordError(messageId: Int) {
        signup_text_input_layout_password!!.error = resources!!.getString(messageId)
    }

    fun showPasswordSuccess() {
        signup_text_input_layout_password!!.error = null
    }


    fun validatePassword() {
        // Results other than the five listed leave the current error text unchanged.
        when (RegExUtil.checkPassword(signup_edit_text_password.text.toString())) {
            RegExUtil.PASSWORD_CHECKS.NULL, RegExUtil.PASSWORD_CHECKS.EMPTY, RegExUtil.PASSWORD_CHECKS.TOO_SHORT -> {
                showPasswordError(R.string.LOG_length_pwd_error)
            }
            RegExUtil.PASSWORD_CHECKS.TOO_LONG -> {
                showPasswordError(R.string.LOG_length_pwd_error_long)
            }
            RegExUtil.PASSWORD_CHECKS.OK -> {
                showPasswordSuccess()
            }
            else ->  {

            }
        }
    }

    fun validateInputSignup() {
        // Only OK enables Next.
        val valid: Boolean = when (RegExUtil.checkPassword(signup_edit_text_password.text.toString())) {
            RegExUtil.PASSWORD_CHECKS.OK -> true
            else -> false
        }

        buttonSignupPasswordNext.isEnabled = valid
    }
}
