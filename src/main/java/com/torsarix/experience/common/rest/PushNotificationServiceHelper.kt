/*
 * Sends a new FCM token with device details and, on a successful reply, records it locally.
 * sendFCMToken reads the hardware serial and packs it with manufacturer, model and OS release into
 * a DeviceInfo. It hands both tokens and that info to PushNotificationServiceManager and handles
 * the reply asynchronously in its callback.
 */
package com.torsarix.experience.common.rest

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.support.v4.content.PermissionChecker

import com.torsarix.experience.common.rest.model.DeviceInfo
import com.torsarix.experience.common.util.SettingsManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object PushNotificationServiceHelper {

    @SuppressLint("MissingPermission", "HardwareIds")
    fun sendFCMToken(context: Context, newFCMToken: String, oldFCMToken: String?, sendSuccess: () -> Unit) {

        //  Get device serial
        //
        val deviceSerial = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O, Build.getSerial needs READ_PHONE_STATE; without that grant the
            // placeholder UNKNOWN is used, which becomes a null serialNumber below.
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PermissionChecker.PERMISSION_GRANTED)
                Build.getSerial()
            else "UNKNOWN"
        } else {
            // Before Android O the serial is read from the static field with no permission check.
            Build.SERIAL
        }

        //  Prepare device info for POST
        //
        val deviceInfo = DeviceInfo(
                manufacturer = Build.MANUFACTURER,
                model = Build.MODEL,
                osVersion = Build.VERSION.RELEASE,
                serialNumber = if (deviceSerial != "UNKNOWN") deviceSerial else null
        )

        //  Make API call
        //
        val pushNotificationServiceManager = PushNotificationServiceManager(context)
        pushNotificationServiceManager.sendFCMToken(newFCMToken, oldFCMToken, deviceInfo, object : Callback<Void> {
            override fun onResponse(call: Call<Void>?, response: Response<Void>?) {

                // Only a 2xx response saves the token and its update time in SettingsManager and
                // then calls sendSuccess; any other status leaves the stored token unchanged.
                if (response!!.isSuccessful) {
                    //  Save FCM token
                    SettingsManager(context).fcmToken = newFCMToken

                    //  Update timestamp of the last token update
                    SettingsManager(context).fcmTokenUpdatedTiemestamp = System.currentTimeMillis()

                    //  Call success finished
                    sendSuccess()
                }
            }

            // Network failures are ignored, so sendSuccess is not called and nothing is stored.
            override fun onFailure(call: Call<Void>?, t: Throwable?) {
            }
        })
    }
}
