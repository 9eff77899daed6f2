package com.torsarix.experience.userapp.rest.oauth

import android.content.Context
import android.content.Intent
import android.os.Build

import com.torsarix.experience.common.rest.oauth.LoginManager
import com.torsarix.experience.userapp.UserApplication
import com.torsarix.experience.userapp.fonsdk.jobs.LegacyWifiJobScheduler
import com.torsarix.experience.userapp.fonsdk.jobs.WifiJobScheduler
import com.torsarix.experience.userapp.login.LoginActivity
import com.torsarix.experience.userapp.util.UserSettingsManager
import com.torsarix.experience.userapp.util.jobs.FCMTokenJobScheduler
import com.torsarix.experience.userapp.util.jobs.LegacyFCMTokenJobScheduler

import org.jetbrains.anko.intentFor

/**
 * The user app's session: logging out also stops what checkUser and the login started (the Fon
 * SDK with its Wispr credential, the Wi-Fi subscriptions, the background jobs) and shows
 * LoginActivity on a fresh task.
 */
class UserLoginManager(context: Context) : LoginManager(context) {

    override fun logout() {
        super.logout()
        UserSettingsManager(context).wisprCredential = null

        val userApplication = UserApplication()
        userApplication.stopFonSDK()
        userApplication.closeSubscriptions(context)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            FCMTokenJobScheduler.cancelScheduler(context)
            WifiJobScheduler.cancelScheduler(context)
        }
        LegacyFCMTokenJobScheduler.cancelScheduler(context)
        LegacyWifiJobScheduler.cancelScheduler(context)

        val intent = context.intentFor<LoginActivity>()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }
}
