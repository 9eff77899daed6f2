/*
 * Turns incoming FCM data messages into system notifications for logged-in users. The "json" data
 * entry is parsed with Gson into a PushNotification. Its code then chooses both the notification
 * id constant and the PushNotificationHelper builder used for the notification body. No
 * notification is produced for a message without that key, with a code outside the four handled
 * ones, or with malformed JSON. The remaining callbacks only write debug logs.
 */
package com.torsarix.experience.userapp.fcm

import com.torsarix.experience.common.rest.model.PushNotification
import com.torsarix.experience.common.rest.model.enums.PushNotificationCode
import com.torsarix.experience.userapp.UserApplication
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.debug

class MessagingService : FirebaseMessagingService(), AnkoLogger {

  override fun onMessageReceived(message: RemoteMessage) {
    super.onMessageReceived(message)
    if (UserApplication().isUserLogged(applicationContext) && message != null) {
      debug("Message Received from: ${message.from} with: ${message.data}")
      // A message with no "json" entry is dropped without any log beyond the debug line above.
      if (message.data.containsKey("json"))
        try {
          // The let skips the notification step when Gson yields null, so a null parse result does
          // nothing.
          Gson().fromJson(message.data["json"], PushNotification::class.java)?.let { notification ->

            when (notification.code) {
              // Each branch builds the notification content and posts it under the id constant
              // that matches its code.
              PushNotificationCode.WIFI_USER_VALIDATED -> PushNotificationHelper(applicationContext).notify(PushNotificationHelper.WIFI_USER_VALIDATED, PushNotificationHelper(applicationContext).getWiFiUserValidated(notification))
              PushNotificationCode.AGENT_VALIDATED -> PushNotificationHelper(applicationContext).notify(PushNotificationHelper.AGENT_VALIDATED, PushNotificationHelper(applicationContext).getAgentValidated(notification))
              PushNotificationCode.AP_PROVIDER_VALIDATED -> PushNotificationHelper(applicationContext).notify(PushNotificationHelper.AP_PROVIDER_VALIDATED, PushNotificationHelper(applicationContext).getApProviderValidated(notification))
              PushNotificationCode.AP_CONNECTED_REWARD -> PushNotificationHelper(applicationContext).notify(PushNotificationHelper.AP_CONNECTED_REWARD, PushNotificationHelper(applicationContext).getApConnectedReward(notification))
              else -> {}
            }
          }
        } catch (e: JsonSyntaxException) {
          // Only JSON syntax errors are caught; the message is then dropped after its stack trace
          // is printed.
          e.printStackTrace()
        }
    }
  }

  override fun onMessageSent(messageId: String) {
    debug("Message Sent: " + messageId!!)
  }

  override fun onDeletedMessages() {
    super.onDeletedMessages()
    debug("Deleted Messages")
  }

  override fun onSendError(messageId: String, exception: Exception) {
    super.onSendError(messageId, exception)
    debug("Send Error: " + exception)
  }
}
