/*
 * Builds and posts the app's notifications. On Android O and later, constructing the helper
 * registers three high-importance channels: network available, error and promotion. Each builder
 * method then fills a Notification.Builder with text, small icon, channel and tint, and attaches a
 * PendingIntent from one of the getters below. Callers hand that builder to notify with one of the
 * companion ids. notify first cancels the connection-state notifications that conflict with that
 * id, then builds and posts it. Builders come back unbuilt, so a caller can still change them
 * before notify builds them.
 */
package com.torsarix.experience.userapp.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Icon
import android.os.Build

import com.torsarix.experience.userapp.R
import com.torsarix.experience.userapp.datapacks.DatapacksActivity
import com.torsarix.experience.userapp.fonsdk.LoginWisprReceiver
import com.torsarix.experience.userapp.main.MainActivity
import com.torsarix.experience.userapp.promocodes.PromocodeActivity

/**
 * Extending ContextWrapper makes getString, resources, theme and getSystemService resolve against
 * the context passed in.
 */
class NotificationHelper(context: Context) : ContextWrapper(context) {

    /**
     * Lazy, so the service is fetched on first use. On O and later that happens in init; below O
     * it happens at the first notify or cancel.
     */
    private val mNotificationManager: NotificationManager by lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Creating a channel whose id already exists leaves the importance, lights and vibration the
     * user already has. So constructing the helper repeatedly does not reset those settings, and
     * edits to these values only reach channels that don't exist yet.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val networkAvailableChannel = NotificationChannel(
                NETWORK_AVAILABLE_CHANNEL,
                getString(R.string.notification_channel_network_available),
                NotificationManager.IMPORTANCE_HIGH
            )

            // On O and later, light and vibration come from the channel. They can only be set
            // before createNotificationChannel registers it.
            networkAvailableChannel.lightColor = Color.MAGENTA
            networkAvailableChannel.enableVibration(true)

            val errorChannel = NotificationChannel(
                ERROR_CHANNEL,
                getString(R.string.notification_channel_error),
                NotificationManager.IMPORTANCE_HIGH
            )

            errorChannel.lightColor = Color.RED
            errorChannel.enableVibration(true)

            val promotionChannel = NotificationChannel(
                PROMOTION_CHANNEL,
                getString(R.string.notification_channel_promotions),
                NotificationManager.IMPORTANCE_HIGH
            )

            promotionChannel.lightColor = Color.YELLOW
            promotionChannel.enableVibration(true)

            mNotificationManager.createNotificationChannel(networkAvailableChannel)
            mNotificationManager.createNotificationChannel(errorChannel)
            mNotificationManager.createNotificationChannel(promotionChannel)
        }
    }

    /**
     * Tapping this does not open an activity: connectFreeTrialIntent sends a broadcast to
     * LoginWisprReceiver. Because it is ongoing, the user can't swipe it away. It disappears when
     * tapped (auto cancel) or when notify posts CONNECTION or NOT_ENOUGH_CREDIT.
     */
    fun getAPConnectivityOpportunity(body: String): Notification.Builder {
        val builder = Notification.Builder(applicationContext)
            .setContentTitle(getString(R.string.notification_opportunity_title))
            .setContentText(body)
            .setOnlyAlertOnce(true)
            .setPriority(Notification.PRIORITY_HIGH)
            .setSmallIcon(smallOpportunityIcon)
            .setDefaults(Notification.DEFAULT_VIBRATE)
            .setAutoCancel(true) // auto dismiss the notification the user has opened it
            .setOngoing(true)
            .setContentIntent(connectFreeTrialIntent)

        // On O and later, a notification without a valid channel id is not shown, so each builder
        // sets one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            builder.setChannelId(NETWORK_AVAILABLE_CHANNEL)
        // The two-argument getColor needs API 23. Older versions fall back to the one-argument
        // form. The tint applies from Lollipop up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                builder.setColor(resources.getColor(R.color.colorPrimary, theme))
            else builder.setColor(resources.getColor(R.color.colorPrimary))
        }

        return builder
    }

    /**
     * The ssid is formatted into NT_02_connect as its argument. No auto cancel is set, so the
     * notification stays after a tap, which opens MainActivity through pendingIntent.
     */
    fun getConnection(ssid: String): Notification.Builder {
        val ret = Notification.Builder(applicationContext)
            .setContentTitle(getString(R.string.notification_connected_title))
            .setContentText(
                getString(R.string.NT_02_connect, ssid)
            )
            .setPriority(Notification.PRIORITY_HIGH)
            .setSmallIcon(smallIcon)
            .setOnlyAlertOnce(true) // so when data is updated don't make sound and alert
            .setDefaults(Notification.DEFAULT_VIBRATE)
            .setContentIntent(pendingIntent)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ret.setChannelId(NETWORK_AVAILABLE_CHANNEL)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                ret.setColor(resources.getColor(R.color.colorPrimary, theme))
            else ret.setColor(resources.getColor(R.color.colorPrimary))
        }

        return ret
    }

    /**
     * A tap opens MainActivity carrying the status extra. Because that PendingIntent is one-shot,
     * only the first tap delivers it.
     */
    fun getBadCredentials(): Notification.Builder {

        val ret = Notification.Builder(applicationContext)
            .setContentTitle(getString(R.string.bad_credentials_error_title))
            .setContentText(getString(R.string.bad_credentials_error))
            .setSmallIcon(smallErrorIcon)
            .setDefaults(Notification.DEFAULT_VIBRATE)
            .setAutoCancel(true) // auto dismiss the notification the user has opened it
            .setOnlyAlertOnce(true) // so when data is updated don't make sound and alert
            .setPriority(Notification.PRIORITY_HIGH)
            .setContentIntent(pendingBadCredentialsIntent)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ret.setChannelId(ERROR_CHANNEL)
        // setLargeIcon(Icon) exists only from API 23, so older versions get no large icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            ret.setLargeIcon(
                Icon.createWithResource(
                    applicationContext,
                    R.mipmap.ic_launcher
                )
            )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                ret.setColor(resources.getColor(R.color.error_color_material, theme))
            else
                ret.setColor(resources.getColor(R.color.error_color_material))
        }

        return ret
    }

    /**
     * Title and description come straight from the caller. No content intent is set, so a tap
     * launches nothing.
     */
    fun getGenericError(
        title: String,
        description: String
    ): Notification.Builder {

        val builder = Notification.Builder(applicationContext)
            .setContentTitle(title)
            .setContentText(description)
            .setSmallIcon(smallErrorIcon)
            .setDefaults(Notification.DEFAULT_VIBRATE)
            .setAutoCancel(true) // auto dismiss the notification the user has opened it
            .setOnlyAlertOnce(true) // so when data is updated don't make sound and alert
            .setPriority(Notification.PRIORITY_HIGH)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            builder.setChannelId(ERROR_CHANNEL)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            builder.setLargeIcon(
                Icon.createWithResource(
                    applicationContext,
                    R.mipmap.ic_launcher
                )
            )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                builder.setColor(resources.getColor(R.color.error_color_material, theme))
            else builder.setColor(resources.getColor(R.color.error_color_material))
        }

        return builder
    }

    /**
     * Uses the promotion channel and the yellow tint. A tap opens DatapacksActivity with
     * MainActivity beneath it.
     */
    fun getBuyPasses(): Notification.Builder {

        val builder = Notification.Builder(applicationContext)
            .setContentTitle(getString(R.string.buy_passes_title))
            .setContentText(getString(R.string.buy_passes))
            .setSmallIcon(smallBuyPassesIcon)
            .setDefaults(Notification.DEFAULT_VIBRATE)
            .setAutoCancel(true) // auto dismiss the notification the user has opened it
            .setOnlyAlertOnce(true) // so when data is updated don't make sound and alert
            .setPriority(Notification.PRIORITY_HIGH)
            .setContentIntent(pendingBuyPassesIntent)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            builder.setChannelId(PROMOTION_CHANNEL)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            builder.setLargeIcon(
                Icon.createWithResource(
                    applicationContext,
                    R.mipmap.ic_launcher
                )
            )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                builder.setColor(resources.getColor(R.color.poa_yellow, theme))
            else builder.setColor(resources.getColor(R.color.poa_yellow))
        }

        return builder
    }

    /**
     * Each of these getters returns a fixed drawable id that is passed to setSmallIcon.
     */
    private val smallIcon: Int
        get() = R.drawable.poa_exclamation


    private val smallOpportunityIcon: Int
        get() = R.drawable.poa_exclamation_connection_opportunity

    private val smallErrorIcon: Int
        get() = R.drawable.ic_error_outline_24dp

    private val smallBuyPassesIcon: Int
        get() = R.drawable.ic_attach_money_24dp

    /**
     * FLAG_UPDATE_CURRENT keeps this PendingIntent usable for every tap. Each read of the property
     * returns the matching one, creating it if needed.
     */
    private val pendingIntent: PendingIntent get() {
        // The back stack holds MainActivity's parents as declared in the manifest, then
        // MainActivity itself, so Back from the opened screen follows that chain.
        val resultIntent = Intent(this, MainActivity::class.java)
        val resultStackBuilderConnected = TaskStackBuilder.create(this)
        resultStackBuilderConnected.addParentStack(MainActivity::class.java)
        resultStackBuilderConnected.addNextIntent(resultIntent)
        return resultStackBuilderConnected.getPendingIntent(
            0,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Public and rebuilt on every read. Each read asks the system for a one-shot PendingIntent
     * under request code 1; once one has been sent, the next read yields a fresh one.
     */
    val pendingBadCredentialsIntent: PendingIntent get() {

        val resultIntent = Intent(this, MainActivity::class.java)
        // This extra is the only thing that tells this intent apart from pendingIntent's plain
        // MainActivity intent.
        resultIntent.putExtra("status", "bad_credentials")
        val stackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addParentStack(MainActivity::class.java)
        stackBuilder.addNextIntent(resultIntent)
        // A request code of its own: PendingIntents match without their extras, so with 0 this
        // would return pendingIntent's, which has no status.
        return stackBuilder.getPendingIntent(
            1,
            PendingIntent.FLAG_ONE_SHOT
        )
    }

    val pendingBuyPassesIntent: PendingIntent get() {

        // Two intents are pushed: MainActivity first, then DatapacksActivity on top. Pressing Back
        // from DatapacksActivity therefore lands on MainActivity.
        val resultIntent = Intent(this, MainActivity::class.java)
        val intent = Intent(this, DatapacksActivity::class.java)
        val stackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addParentStack(MainActivity::class.java)
        stackBuilder.addNextIntent(resultIntent)
        stackBuilder.addNextIntent(intent)
        return stackBuilder.getPendingIntent(
            0,
            PendingIntent.FLAG_ONE_SHOT
        )
    }

    /**
     * Stacks PromocodeActivity on its manifest parents under request code 2. FLAG_UPDATE_CURRENT
     * lets a repeated call reuse the existing PendingIntent and replace its extras.
     */
    fun getUsePromocodeIntent() : PendingIntent {

        val intent = Intent(this, PromocodeActivity::class.java)
        val stackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addParentStack(PromocodeActivity::class.java)
        stackBuilder.addNextIntent(intent)
        return stackBuilder.getPendingIntent(
            2,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * A broadcast PendingIntent never matches an activity one, so request code 3 stays apart from
     * the others by both its code and its kind.
     */
    val connectFreeTrialIntent: PendingIntent get() {
        return PendingIntent.getBroadcast(
            this, 3,
            Intent(this, LoginWisprReceiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * CONNECTION (2), AP_CONNECTIVITY_OPPORTUNITY (1) and NOT_ENOUGH_CREDIT (4) exclude each
     * other. For example, notify(CONNECTION, b) cancels 1 and 4, then posts 2. Any other id, such
     * as BAD_CREDENTIALS (3) or GENERIC_ERROR (5), is posted without cancelling anything.
     */
    fun notify(id: Int, notification: Notification.Builder) {

        // we should not have connect opportunity, when succesfully  created connect and vice versa
        if (id == CONNECTION) {
            cancel(AP_CONNECTIVITY_OPPORTUNITY)
            cancel(NOT_ENOUGH_CREDIT)
        } else if (id == AP_CONNECTIVITY_OPPORTUNITY) {
            cancel(CONNECTION)
            cancel(NOT_ENOUGH_CREDIT)
        } else if (id == NOT_ENOUGH_CREDIT) {
            cancel(CONNECTION)
            cancel(AP_CONNECTIVITY_OPPORTUNITY)
        }

        // The builder is built only here. Posting an id that is already showing replaces that
        // notification in place, and setOnlyAlertOnce keeps the replacement from vibrating again.
        mNotificationManager.notify(id, notification.build())
    }

    /**
     * Cancelling an id that isn't showing has no effect.
     */
    fun cancel(id: Int) {
        mNotificationManager.cancel(id)
    }

    /**
     * Removes every notification this app has posted, not only the ids in the companion.
     */
    fun cancelAll() {
        mNotificationManager.cancelAll()
    }

    /**
     * Each of these is a var with a private setter: readable anywhere but assignable only inside
     * this class. Channel ids must stay stable, because the system keeps channels and their user
     * settings under those exact strings.
     */
    companion object {
        var NETWORK_AVAILABLE_CHANNEL: String =
            "network_available"
            private set
        var ERROR_CHANNEL: String = "error"
            private set
        var PROMOTION_CHANNEL: String = "promotion"
            private set
        var AP_CONNECTIVITY_OPPORTUNITY: Int =
            1
            private set
        var CONNECTION: Int =
            2
            private set
        var BAD_CREDENTIALS: Int =
            3
            private set
        var NOT_ENOUGH_CREDIT: Int =
            4
            private set
        var GENERIC_ERROR: Int =
            5
            private set
    }
}
