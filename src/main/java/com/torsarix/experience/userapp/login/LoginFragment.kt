/*
 * Runs the login screen: the username and password fields are checked on each edit, and the login
 * button is enabled only while both pass. Logging in goes through either the typed username and
 * password or the Facebook button, and both paths meet in finishLogin. On success, finishLogin
 * saves the credentials and user, calls initFonSDK and opens the next screen. A user without the
 * WiFi role first gets that role added, and then the password login runs again.
 */
package com.torsarix.experience.userapp.login

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.CallbackManager
import com.torsarix.experience.common.extensions.afterTextChanged
import com.torsarix.experience.common.rest.UserServiceHelper
import com.torsarix.experience.common.rest.model.User
import com.torsarix.experience.common.rest.model.enums.RoleName
import com.torsarix.experience.common.util.SettingsManager
import com.torsarix.experience.userapp.BuildConfig
import com.torsarix.experience.userapp.R
import com.torsarix.experience.userapp.UserApplication
import com.torsarix.experience.userapp.login.signup.ReferralActivity
import com.torsarix.experience.userapp.login.signup.SignupActivity
import com.torsarix.experience.userapp.login.util.RegExUtil
import com.torsarix.experience.userapp.main.MainActivity
import com.torsarix.experience.userapp.util.UserFirebaseLogEvent
import com.torsarix.experience.userapp.util.UserSettingsManager
import com.torsarix.sdk.model.UserCredential
import kotlinx.android.synthetic.main.fragment_login.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.browse

class LoginFragment : Fragment(), View.OnClickListener {

    /**
     * The same instance is given to the Facebook login call and fed in onActivityResult, so the
     * Facebook result can reach the callback registered in facebookLogin.
     */
    private val callbackManager = CallbackManager.Factory.create()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        button_login.setOnClickListener(this)
        button_signup.setOnClickListener(this)
        text_view_forgot_username.setOnClickListener(this)
        text_view_forgot_password.setOnClickListener(this)

        // Registration needs view!!, so it must run after the view exists; calling it from
        // onCreate would throw.
        facebookLogin()
        
        // Only these two flavors set a label; any other flavor leaves tv_hide as the layout
        // defines it.
        when (BuildConfig.FLAVOR) {
            "dev" -> tv_hide.text = "DEV"
            "intg" -> tv_hide.text = "INT"
        }
    }

    override fun onResume() {
        super.onResume()
        // On each edit, the per-field check sets or clears that field's error text, and then
        // validateInputLogin recomputes the button state; the Boolean that isValidUsername returns
        // is not used here.
        edit_text_username.afterTextChanged {
            isValidUsername()
            validateInputLogin()
        }
        edit_text_password.afterTextChanged {
            isValidPassword()
            validateInputLogin()
        }
    }

    override fun onClick(v: View?) {
        // Matches the clicked view by reference against the layout's views; a click from any other
        // view does nothing.
        when (v) {
            button_login -> performLogin()
            button_signup -> launchSignup()
            text_view_forgot_username -> browse("https://accounts.example/forgot-username")
            text_view_forgot_password -> browse("https://accounts.example/forgot-password")
        }
    }

    private fun performLogin() {
        UserServiceHelper.performLogin(activity!!, view!!, edit_text_username.text.toString(),
                edit_text_password.text.toString()) { user ->
            if (isAdded) {
                val credentials = UserCredential(edit_text_username.text.toString(), edit_text_password.text.toString(), "FBCONN:ES")
                UserSettingsManager(activity!!).wisprCredential = credentials
                finishLogin(user, credentials)
            }
        }
    }

    private fun facebookLogin() {
        UserServiceHelper.facebookLogin(activity!!, view!!, facebookLoginButton, callbackManager, fragment = this) { user, status ->
            if (isAdded) {
                // The Facebook path takes the credentials from the returned user, so username,
                // password and status must all be non-null or !! throws.
                val credentials = UserCredential(user.username!!, user.password!!, "FBCONN:ES")
                UserSettingsManager(activity!!).wisprCredential = credentials
                finishLogin(user, credentials, status!!)
            }
        }
    }

    /**
     * The password path relies on the default of 200, which opens MainActivity; a status of 201
     * from the Facebook path opens ReferralActivity instead.
     */
    private fun finishLogin(user: User, userCredential: UserCredential, responseCode: Int = 200) {

        // Users without the WiFi role get it added first and then log in again
        if (user.roles!!.none { it.name == RoleName.WIFI_USER }) {
            // For example, roles [A, B] give old [A, B] and updated [WIFI_USER]; after the update,
            // the retry always goes through performLogin and reads the two text fields, whichever
            // path led here.
            val updatedRolesNames = arrayListOf(RoleName.WIFI_USER)
            val oldRolesNames = arrayListOf<RoleName>()
            user.roles!!.forEach {
                oldRolesNames.add(it.name)
            }

            UserServiceHelper.updateRoles(activity!!, view!!, updatedRolesNames, oldRolesNames) {
                performLogin()
            }
        } else {
            // Stores the user before the SDK is started and before leaving the screen.
            SettingsManager(activity!!).user = user
            (activity!!.application as UserApplication).initFonSDK(userCredential)

            UserFirebaseLogEvent(activity!!).login(user.username!!)
            if (responseCode == 201) {
                val intent = Intent(activity, ReferralActivity::class.java)
                // NEW_TASK together with CLEAR_TASK clears the current task, so Back cannot return
                // to the login screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            } else {
                val intent = Intent(activity, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
        }
    }

    private fun launchSignup() {
        // Passes the typed username so the signup screen can use it as the email.
        activity.startActivity<SignupActivity>(Intent.EXTRA_EMAIL to edit_text_username.text.toString())
    }

    /**
     * Any result not listed returns false and leaves the previous error text in place.
     */
    private fun isValidUsername(): Boolean {
        when (RegExUtil.checkUsername(edit_text_username.text.toString())) {
            RegExUtil.USERNAME_CHECKS.NULL, RegExUtil.USERNAME_CHECKS.EMPTY -> {
                text_input_layout_username.error = getString(R.string.LOG_username_error)
            }
            RegExUtil.USERNAME_CHECKS.NOT_PASSED_REGEX -> {
                text_input_layout_username.error = getString(R.string.LOG_username_regex_error)
            }
            RegExUtil.USERNAME_CHECKS.OK -> {
                text_input_layout_username.error = null
                return true
            }
            else -> {}
        }
        return false
    }

    /**
     * There is no regex-failure case here; any other result returns false and leaves the error
     * text unchanged.
     */
    private fun isValidPassword(): Boolean {
        return when (RegExUtil.checkPassword(edit_text_password.text.toString())) {
            RegExUtil.PASSWORD_CHECKS.NULL, RegExUtil.PASSWORD_CHECKS.EMPTY -> {
                text_input_layout_password.error = getString(R.string.LOG_password_error)
                false
            }
            RegExUtil.PASSWORD_CHECKS.OK -> {
                text_input_layout_password.error = null
                true
            }
            else -> false
        }
    }

    /**
     * Runs both checks again instead of calling the validators, so enabling the button never
     * changes the error text.
     */
    private fun validateInputLogin() {
        val usernameValid =  (RegExUtil.checkUsername(edit_text_username.text.toString()) == RegExUtil.USERNAME_CHECKS.OK)
        val passwordValid =  (RegExUtil.checkPassword(edit_text_password.text.toString())  == RegExUtil.PASSWORD_CHECKS.OK)
        button_login.isEnabled = if (usernameValid && passwordValid) true else false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarded first so the Facebook SDK can handle its own result.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

}
