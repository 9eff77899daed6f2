/*
 * Builds and posts the app's push-notification alerts. Constructing the helper registers two
 * channels on API 26+, so an instance must exist before any builder it returns is posted there.
 * Each get method turns a PushNotification into a Notification.Builder with the shared icon,
 * auto-cancel and accent colour. It also picks the referral or rewards channel and a tap target
 * that opens the matching screen above the main screen. Callers hand the builder and an id to
 * notify, or remove it later with cancel and the same id; on older versions, high priority and
 * vibration are set on the builder because channels don't exist there.
 */
package com.torsarix.experience.userapp.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.NotificationManager.IMPORTANCE_HIGH
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.LOLLIPOP
import android.os.Build.VERSION_CODES.M
import android.os.Build.VERSION_CODES.O

import com.torsarix.experience.common.rest.model.PushNotification
import com.torsarix.experience.userapp.R
import com.torsarix.experience.userapp.main.MainActivity
import com.torsarix.experience.userapp.referrals.UserReferralsActivity
import com.torsarix.experience.userapp.rewards.UserRewardsActivity

class PushNotificationHelper(context: Context) : ContextWrapper(context) {
    /**
     * Fetched on first use: during init on API 26+, otherwise at the first notify or cancel.
     */
    private val mNotificationManager: NotificationManager by lazy {
        getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Creating a channel whose id already exists only updates its name, so building several
     * helpers is harmless; the user's later changes to a channel's settings are kept.
     */
    init {
        if (SDK_INT >= O) {
            // Create the NotificationChannels, but only on API 26+
            // Create referral channel
          val  referralChannel =
                    NotificationChannel(REFERRAL_CHANNEL, getString(R.string.notification_channel_referrals), IMPORTANCE_HIGH)
            referralChannel.lightColor = Color.GREEN
            referralChannel.enableVibration(true)

            // Same settings as the referral channel; only the id and the visible name differ.
            val  rewardsChannel =
                    NotificationChannel(REWARDS_CHANNEL, getString(R.string.notification_channel_rewards), IMPORTANCE_HIGH)
            rewardsChannel.lightColor = Color.GREEN
            rewardsChannel.enableVibration(true)

            // Must happen before posting, since on API 26+ a notification naming an unregistered
            // channel id is not shown.
            mNotificationManager.createNotificationChannel(referralChannel)
            mNotificationManager.createNotificationChannel(rewardsChannel)
        }
    }

    /**
     * The title's format argument is the first entry of content.title: an empty title list gives
     * "", while a null content or title makes the whole chain null and null is what gets passed.
     * For example, a title list of ["X"] formats the string with "X".
     */
    fun getWiFiUserValidated(pushNotification: PushNotification): Notification.Builder {
        val builder = Notification.Builder(applicationContext)
                .setContentTitle(
                        getString(R.string.NT_11_wifi_user_validated,
                                pushNotification.content?.title?.getOrElse(0) { "" }))
                .setContentText(getString(R.string.NT_11_wifi_user_validated_text))
                .setSmallIcon(smallIcon)
                .setAutoCancel(true)
                .setContentIntent(referralsPendingIntent)

        // On API 26+ the channel decides importance and vibration, so only the channel id is set.
        if (SDK_INT >= O) {
            builder.setChannelId(REFERRAL_CHANNEL)
        } else {
            // Below API 26 these two calls stand in for the channel's high importance and
            // vibration.
            builder.setPriority(Notification.PRIORITY_HIGH)
            builder.setDefaults(Notification.DEFAULT_VIBRATE)
        }

        // setColor exists from API 21; getColor with a theme exists from API 23, so older versions
        // use the one-argument form.
        if (SDK_INT >= LOLLIPOP) {
            // Sets the accent color on LOLLIPOP and later
            if (SDK_INT >= M) {
                builder.setColor(resources.getColor(R.color.colorPrimary, theme))
            } else {
                builder.setColor(resources.getColor(R.color.colorPrimary))
            }
        }
        return builder
    }

    /**
     * Same shape as getWiFiUserValidated, with its own strings; it posts to the referral channel
     * and opens the referrals screen.
     */
    fun getAgentValidated(pushNotification: PushNotification): Notification.Builder {
        val builder = Notification.Builder(applicationContext)
                .setContentTitle(getString(R.string.NT_12_agent_validated,
                        pushNotification.content?.title?.getOrElse(0) { "" }))
                .setContentText(getString(R.string.NT_12_agent_validated_text))
                .setSmallIcon(smallIcon)
                .setAutoCancel(true)
                .setContentIntent(referralsPendingIntent)
        if (SDK_INT >= O) {
            builder.setChannelId(REFERRAL_CHANNEL)
        } else {
            builder.setPriority(Notification.PRIORITY_HIGH)
            builder.setDefaults(Notification.DEFAULT_VIBRATE)
        }

        if (SDK_INT >= LOLLIPOP) {
            // Sets the accent color on LOLLIPOP and later
            if (SDK_INT >= M) {
                builder.setColor(resources.getColor(R.color.colorPrimary, theme))
            } else {
                builder.setColor(resources.getColor(R.color.colorPrimary))
            }
        }
        return builder
    }

    /**
     * Same shape again, with the access-point-provider strings and the same referral channel and
     * tap target.
     */
    fun getApProviderValidated(pushNotification: PushNotification): Notification.Builder {
        val builder = Notification.Builder(applicationContext)
                .setContentTitle(getString(R.string.NT_13_ap_provider_validated,
                        pushNotification.content?.title?.getOrElse(0) { "" }))
                .setContentText(getString(R.string.NT_13_ap_provider_validated_text))
                .setSmallIcon(smallIcon)
                .setAutoCancel(true)
                .setContentIntent(referralsPendingIntent)
        if (SDK_INT >= O) {
            builder.setChannelId(REFERRAL_CHANNEL)
        } else {
            builder.setPriority(Notification.PRIORITY_HIGH)
            builder.setDefaults(Notification.DEFAULT_VIBRATE)
        }

        if (SDK_INT >= LOLLIPOP) {
            // Sets the accent color on LOLLIPOP and later
            if (SDK_INT >= M) {
                builder.setColor(resources.getColor(R.color.colorPrimary, theme))
            } else {
                builder.setColor(resources.getColor(R.color.colorPrimary))
            }
        }
        return builder
    }

    /**
     * The pushNotification argument is not read here; title and text are fixed strings. This is
     * the only builder using the rewards channel and the balance tap target.
     */
    fun getApConnectedReward(pushNotification: PushNotification): Notification.Builder {
        val builder = Notification.Builder(applicationContext)
                .setContentTitle(getString(R.string.NT_102_agent_validated))
                .setContentText(getString(R.string.NT_102_agent_validated_text))
                .setSmallIcon(smallIcon)
                .setAutoCancel(true)
                .setContentIntent(balancePendingIntent)
        if (SDK_INT >= O) {
            builder.setChannelId(REWARDS_CHANNEL)
        } else {
            builder.setPriority(Notification.PRIORITY_HIGH)
            builder.setDefaults(Notification.DEFAULT_VIBRATE)
        }

        if (SDK_INT >= LOLLIPOP) {
            // Sets the accent color on LOLLIPOP and later
            if (SDK_INT >= M) {
                builder.setColor(resources.getColor(R.color.colorPrimary, theme))
            } else {
                builder.setColor(resources.getColor(R.color.colorPrimary))
            }
        }
        return builder
    }


    /**
     * Built anew on every read. The back stack is MainActivity's parents, then MainActivity, then
     * UserReferralsActivity on top, so Back from referrals lands on the main screen. The intent is
     * shared by all referral notifications and can be sent more than once.
     */
    private val referralsPendingIntent: PendingIntent
        get() {
            val notificationIntent = Intent(this, MainActivity::class.java)

            val stackBuilder = TaskStackBuilder.create(this)
            stackBuilder.addParentStack(MainActivity::class.java)
            stackBuilder.addNextIntent(notificationIntent)
            stackBuilder.addNextIntent(Intent(this, UserReferralsActivity::class.java))
            // Request code 0 with FLAG_UPDATE_CURRENT means an existing matching PendingIntent is
            // kept and its extras are replaced rather than a second one being created.
            return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
        }

    /**
     * Built anew on every read. The stack is MainActivity's parents, then MainActivity, then
     * UserRewardsActivity on top. FLAG_ONE_SHOT lets the system send it only once, so a second tap
     * on the same notification does nothing.
     */
    private val balancePendingIntent: PendingIntent
        get() {
            val notificationIntent = Intent(this, MainActivity::class.java)

            val stackBuilder = TaskStackBuilder.create(this)
            stackBuilder.addParentStack(MainActivity::class.java)
            stackBuilder.addNextIntent(notificationIntent)
            stackBuilder.addNextIntent(Intent(this, UserRewardsActivity::class.java))
            return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT)
        }

    /**
     * build() runs at posting time; posting again with an id that is still shown replaces that
     * notification instead of adding one.
     */
    fun notify(id: Int, notification: Notification.Builder) {
        mNotificationManager.notify(id, notification.build())
    }

    /**
     * Removes the notification posted under this id; an id with nothing showing has no effect.
     */
    fun cancel(id: Int) {
        mNotificationManager.cancel(id)
    }

    private val smallIcon: Int
        get() = R.drawable.poa_exclamation

    companion object {
        /**
         * The values match the numeric prefixes of the string resources each builder uses (NT_11,
         * NT_12, NT_13, NT_102).
         */
        const val WIFI_USER_VALIDATED = 11
        const val AGENT_VALIDATED = 12
        const val AP_PROVIDER_VALIDATED = 13
        const val AP_CONNECTED_REWARD = 102

        /**
         * The system stores channels under these ids, so renaming an id creates a new channel and
         * leaves the old one in the app's settings.
         */
        const val REFERRAL_CHANNEL = "referrals"
        const val REWARDS_CHANNEL = "rewards"

    }
}
