/*
 * Turns a token pair and device info into a PnsTokenUpdate and enqueues it asynchronously, using a
 * PushNotificationService built once per manager in init.
 */
package com.torsarix.experience.common.rest

import android.content.Context

import com.torsarix.experience.common.rest.model.DeviceInfo
import com.torsarix.experience.common.rest.model.PnsTokenUpdate

import org.jetbrains.anko.AnkoLogger

import retrofit2.Callback

class PushNotificationServiceManager(context: Context) : AnkoLogger {

    private var pushNotificationService: PushNotificationService

    init {
        pushNotificationService = PushNotificationService.create(context)
    }

    /**
     * oldFCMToken may be null, and service is always the literal FCM. The callback receives the
     * result through Retrofit's callback executor rather than on the calling thread.
     */
    fun sendFCMToken(newFCMToken: String, oldFCMToken: String?, deviceInfo: DeviceInfo, callback: Callback<Void>) {
        val call = pushNotificationService.sendFCMToken(
                pnsTokenUpdate = PnsTokenUpdate(
                        service = "FCM",
                        newToken = newFCMToken,
                        oldToken = oldFCMToken,
                        device = deviceInfo
                )
        )

        call.enqueue(callback)
    }
}
