/*
 * Lets a new user enter an optional referral code before finishing sign-up. Each edit re-validates
 * the code and toggles the referral button. A click does one of two things. For an account that is
 * already logged in, it sends the code and opens MainActivity. Otherwise it creates the pending
 * user on the server. Successful creation chains into performLogin, which saves the credentials
 * and the returned user, starts the SDK and moves on to SignupFinalActivity. Every loading
 * indicator and snackbar hangs off the first child of the content view.
 */
package com.torsarix.experience.userapp.login.signup

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import com.torsarix.experience.common.extensions.afterTextChanged
import com.torsarix.experience.common.rest.ErrorUtils
import com.torsarix.experience.common.rest.UserService
import com.torsarix.experience.common.rest.UserServiceHelper
import com.torsarix.experience.common.rest.UserServiceManager
import com.torsarix.experience.common.rest.model.User
import com.torsarix.experience.userapp.R
import com.torsarix.experience.userapp.UserApplication
import com.torsarix.experience.userapp.login.util.RegExUtil
import com.torsarix.experience.userapp.main.MainActivity
import com.torsarix.experience.userapp.util.UserFirebaseLogEvent
import com.torsarix.experience.userapp.util.UserSettingsManager
import com.torsarix.experience.userapp.util.UserTools
import com.torsarix.experience.userapp.util.view.AVLoadingIndicatorHelper
import com.torsarix.sdk.model.UserCredential

import org.jetbrains.anko.clearTask
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.newTask

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReferralActivity : AppCompatActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referral)
        UserFirebaseLogEvent(this).referralBegin()
        // Stays disabled while the typed code does not pass validation.
        findViewById<Button>(R.id.buttonReferral).isEnabled = false
        findViewById<Button>(R.id.buttonReferral).setOnClickListener(this)
        findViewById<Button>(R.id.buttonNoReferral).setOnClickListener(this)

        // Runs after each edit, so the error hint on the input layout appears or clears with each
        // keystroke, not only on click.
        findViewById<EditText>(R.id.editTextReferral).afterTextChanged {
            findViewById<Button>(R.id.buttonReferral).isEnabled = validateReferral()
        }
    }

    override fun onClick(v: View?) {
        // The pending user is read fresh on every click, and both buttons create that same user.
        // A user already logged in (a new Facebook user) has no pending sign-up (null) and goes on.
        val user = UserSettingsManager(applicationContext).run { if (this.user == null) temporallyUser else null }

        // A view other than the two buttons falls through both branches and does nothing.
        if (v == findViewById<Button>(R.id.buttonReferral)){
            val referrer = findViewById<EditText>(R.id.editTextReferral).text.toString()
            // The account already exists, so only its referral is updated on the server.
            // MainActivity then starts in a new, cleared task so Back cannot return to sign-up.
            if (user == null) {
                UserServiceHelper.updateUserRefer(this, (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!, referrer) {
                    startActivity(intentFor<MainActivity>().newTask().clearTask())
                }
            } else {
                // Sets the code on the pending user object in memory before sending it; nothing is
                // written back to settings here.
                user.referrer_code = referrer
                createUser(user)
            }
        } else if (v == findViewById<Button>(R.id.buttonNoReferral)){
            // Skipping still sends the pending user unchanged, so any referrer_code it already
            // carries goes with it.
            if (user == null) startActivity(intentFor<MainActivity>().newTask().clearTask()) else createUser(user)
        }
    }

    fun showReferralError(messageId: Int) {
        val referralInputLayout = findViewById<TextInputLayout>(R.id.text_input_layout_referral)
        referralInputLayout!!.error = resources!!.getString(messageId)
    }

    fun showReferralSuccess() {
        val referralInputLayout = findViewById<TextInputLayout>(R.id.text_input_layout_referral)
        referralInputLayout!!.error = null
    }

    /**
     * Returns whether the code is acceptable and, as a side effect, sets or clears the input
     * layout's error. The when is an expression over the enum with no else, so adding a check
     * value forces a new branch here.
     */
    fun validateReferral(): Boolean {
        val checks = RegExUtil.checkReferral(findViewById<EditText>(R.id.editTextReferral).text.toString())
        return when (checks) {
            RegExUtil.REFERRAL_CHECKS.NULL, RegExUtil.REFERRAL_CHECKS.EMPTY, RegExUtil.REFERRAL_CHECKS.TOO_SHORT -> {
                showReferralError(R.string.referral_length_error)
                false
            }
            RegExUtil.REFERRAL_CHECKS.OK -> {
                showReferralSuccess()
                true
            }
        }
    }

    private fun createUser(user: User) {
        // The loading indicator and snackbars are attached to the first child of the content view
        AVLoadingIndicatorHelper.showLoadingIndicator(this, (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!)

        val manager = UserServiceManager(applicationContext)
        // Both callbacks hide the loading indicator first, so it never stays up after an answer or
        // a failure.
        manager.createUser(user, object : Callback<User> {
            override fun onResponse(call: Call<User>?, response: Response<User>) {
                AVLoadingIndicatorHelper.hideLoadingIndicator((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!)
                if (response.isSuccessful) {
                    performLogin(user)
                } else if (response.errorBody() != null) {
                    val apiError = ErrorUtils.parseApiError(UserService.retrofit, response)
                    UserTools.showSnackbarSafe((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!, apiError.errorMessage, Snackbar.LENGTH_LONG)
                }
            }

            override fun onFailure(call: Call<User>?, t: Throwable) {
                AVLoadingIndicatorHelper.hideLoadingIndicator((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!)
                UserTools.showSnackbarSafe((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!, ErrorUtils.manageOnFailureMessage(applicationContext, t), Snackbar.LENGTH_LONG)
            }
        })
    }

    /**
     * Called only after the server has created the user. It logs in with the same username and
     * password, which must be non-null or the !! throws.
     */
    fun performLogin(user: User) {
        UserServiceHelper.performLogin(this, (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!,
            user.username!!, user.password!!, {
            val wprCredential =
                UserCredential(user.username!!, user.password!!, "FBCONN:ES")
            // The credential and the logged-in user are stored before the SDK starts. From then
            // on, onClick would see a logged-in user rather than a pending one.
            UserSettingsManager(applicationContext).wisprCredential = wprCredential
            UserSettingsManager(applicationContext).user = it

            //Init Wispr API
            (application as UserApplication).initFonSDK(wprCredential)

            UserFirebaseLogEvent(this@ReferralActivity).signup(user.username!!)

            // A new, cleared task drops this screen and the earlier sign-up screens from the back
            // stack.
            startActivity(intentFor<SignupFinalActivity>().newTask().clearTask())
        })
    }

}
