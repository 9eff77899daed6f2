package com.torsarix.experience.userapp.util

import android.content.Context
import android.provider.Settings
import android.support.design.widget.Snackbar
import android.view.View
import com.torsarix.experience.common.rest.PushNotificationServiceHelper
import com.google.firebase.iid.FirebaseInstanceId
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.debug

/**
 * Common app tools.
 *
 */
object UserTools : AnkoLogger {

    /**
     * Sends the current FCM token to the server when none is stored or it has changed.
     */
    fun checkFCMToken(context: Context) {
        val settingsManager = UserSettingsManager(context)

        // get token from settings manager
        val token = settingsManager.fcmToken
        debug("Settings FCM token: $token")

        // read new token and compare it to saved one, if different token is available, send it to server
        var updatedToken = FirebaseInstanceId.getInstance().token
        debug("FirebaseInstanceId FCM token: $updatedToken")

        // A null or blank token is never sent, and the stored one is kept.
        if (updatedToken.isNullOrBlank()) {
            return
        }

        // The comparison is case-sensitive. The old token is sent along so the server can replace
        // it, and the result is ignored.
        if (token.isNullOrEmpty() || !updatedToken!!.equals(token, false)) {
            PushNotificationServiceHelper.sendFCMToken(context, updatedToken!!, token, {})
        }
    }

    /**
     * Decide if FCM token was sent recently
     */
    fun isTimeToUpdateFCMToken(context: Context): Boolean {
        val settingsManager = UserSettingsManager(context)
        val fcmTokenUpdatedDate = settingsManager.fcmTokenUpdatedTiemestamp
        val timeNow = System.currentTimeMillis()
        // The 2.3328E8 ms threshold is 64.8 hours; a stored timestamp of 0 always exceeds it.
        val difference = timeNow - fcmTokenUpdatedDate

        return difference > 2.3328E8
    }

    /**
     * Show SnackBar without error.
     */
    fun showSnackbarSafe(view: View, text: CharSequence?, duration: Int)
    {
        // Null text shows nothing, and the IllegalArgumentException that Snackbar.make throws
        // without a suitable parent is printed, not rethrown.
        if (text == null)
        {
            return
        }

        try
        {
            Snackbar.make(view, text, duration).show()
        }
        catch (e: IllegalArgumentException)
        {
            e.printStackTrace()
        }
    }

    /**
     * Decide if system is able to request network
     */
    fun isAbleToRequestNetwork(context: Context): Boolean {
        // Only release 6.0 exactly depends on the write-settings grant; "6.0.1" and every other
        // version return true.
        var networkCanBeRequested = true

        // android 6
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.M
            && android.os.Build.VERSION.RELEASE == "6.0"
        ) {
            networkCanBeRequested = Settings.System.canWrite(context)
        }

        return networkCanBeRequested
    }
}
