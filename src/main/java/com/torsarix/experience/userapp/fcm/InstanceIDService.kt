/*
 * Handles Firebase instance ID token refreshes by reading the current token. When a user is logged
 * in, it sends that token to the push notification service together with the fcmToken stored in
 * user settings. Nothing is sent when the token is null or no user is logged in.
 */
package com.torsarix.experience.userapp.fcm

import com.torsarix.experience.common.rest.PushNotificationServiceHelper
import com.torsarix.experience.userapp.UserApplication
import com.torsarix.experience.userapp.util.UserSettingsManager
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.debug

class InstanceIDService : FirebaseInstanceIdService(), AnkoLogger {
  override fun onTokenRefresh() {
    super.onTokenRefresh()

    val firebaseInstanceId = FirebaseInstanceId.getInstance()
    firebaseInstanceId.token?.also { currentToken ->
      debug("FCM Refreshed token: $currentToken")
      // The empty trailing lambda ignores whatever the helper reports back.
      if (UserApplication().isUserLogged(applicationContext)) PushNotificationServiceHelper.sendFCMToken(applicationContext, currentToken, UserSettingsManager(applicationContext).fcmToken) {}
    }
  }
}
