/*
 * Reacts to a broadcast by reading the current Wi-Fi SSID and BSSID and, when the Fon SDK is
 * initialized and the access point is a managed captive network, starting a WISPr login with this
 * receiver as the callback. onReceive has to run first, because it sets mContext, ssid and
 * mNotificationHelper, which onResult, onException and onAlreadyConnected all read. A successful
 * login or an existing connection shows a connection notification, reports connectivity over Wi-Fi
 * and refreshes the pass-expired alarm. Login failures are mapped from Fon response codes to user
 * notifications, and every login result is also published on RxBus.
 */
package com.torsarix.experience.userapp.fonsdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.util.Log
import com.torsarix.connectivity.android.model.NetworkInfo
import com.torsarix.experience.common.rest.SalesServiceHelper
import com.torsarix.experience.common.util.RxBus
import com.torsarix.experience.userapp.UserApplication
import com.torsarix.experience.userapp.extensions.cleanSsid
import com.torsarix.experience.userapp.notifications.NotificationHelper
import com.torsarix.provisioningsdk.model.ManagedNetworkCaptive
import com.torsarix.wisprsdk.callback.WisprLoginResultCallback
import com.torsarix.wisprsdk.enums.WisprCodes
import com.torsarix.wisprsdk.exception.WisprLoginException
import com.torsarix.wisprsdk.wispr.WisprResult
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.runOnUiThread

class LoginWisprReceiver : BroadcastReceiver(), WisprLoginResultCallback, AnkoLogger {

    /**
     * Response code that onException matches so that general access point errors raise no
     * notification.
     */
    private val WISPR_CODE_GENERAL_AP_ERROR = -1
    private lateinit var mContext: Context

    private lateinit var mNotificationHelper: NotificationHelper
    private lateinit var ssid: String

    override fun onReceive(context: Context, intent: Intent) {
        this.mContext = context

        val wifiManager = context.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        // Kept in a field because the success callbacks use it later to build the connection
        // notification.
        ssid = wifiInfo.ssid.cleanSsid()
        val bssid = wifiManager.connectionInfo.bssid
        mNotificationHelper = NotificationHelper(context)
        // Any pending connectivity-opportunity notification is cleared on every broadcast, before
        // any login attempt.
        mNotificationHelper.cancel(NotificationHelper.AP_CONNECTIVITY_OPPORTUNITY)

        if (FonSdkManager.isInitialized()) {
            // The BSSID is null when no access point is associated, and in that case no login is
            // attempted.
            if (bssid != null) {
                if (FonSdkManager.isManagedNetwork(ssid, bssid)) {
                    // Only captive managed networks go through WISPr login; other managed network
                    // types are ignored here.
                    if (FonSdkManager.getManagedNetwork(ssid, bssid) is ManagedNetworkCaptive) {
                        FonSdkManager.performWisprLogin(NetworkInfo(ssid, bssid), this)
                    }
                }
            }
        }
    }

    override fun onResult(wisprResult: WisprResult) {
        if (Log.isLoggable(loggerTag, Log.DEBUG)) {
            Log.d(loggerTag, "onResult: p0")
        }
        // Only the success code triggers the notification and the alarm refresh; any other code
        // reaches subscribers only through RxBus.
        if (wisprResult.responseCode == WisprCodes.WISPR_RESPONSE_CODE_LOGIN_SUCCEEDED.toInt()) {
            mNotificationHelper.notify(NotificationHelper.CONNECTION, mNotificationHelper.getConnection(ssid))
            WifiTools.reportConnectivityOverWiFi(mContext!!, true)
            managePassExpiredAlarm()
        }
        // This runs on the main thread for every response code, so subscribers see failures as
        // well as successes.
        mContext.runOnUiThread { RxBus.publish(wisprResult) }
    }

    override fun onException(wisprLoginException: WisprLoginException) {
        if (Log.isLoggable(loggerTag, Log.DEBUG)) {
            Log.d(loggerTag, "onException: p0")
        }
        // Codes not listed here fall through the when with no action.
        when (wisprLoginException.fonResponseCode) {
            WisprCodes.WISPR_BAD_CREDENTIALS.toInt() -> {
                // All other notifications are removed first, so the bad-credentials notice is the
                // only one showing.
                mNotificationHelper.cancelAll()
                mNotificationHelper.notify(NotificationHelper.BAD_CREDENTIALS, mNotificationHelper.getBadCredentials())

            }
            WisprCodes.WISPR_NOT_ENOUGH_CREDIT.toInt(), WisprCodes.WISPR_NOT_ENOUGH_CREDIT_2.toInt() ->
                mNotificationHelper.notify(NotificationHelper.NOT_ENOUGH_CREDIT, mNotificationHelper.getBuyPasses())
            WisprCodes.WISPR_USER_SUSPENDED.toInt() ->
                mNotificationHelper.notify(NotificationHelper.GENERIC_ERROR, mNotificationHelper
                        .getGenericError("Error", WisprCodes.WISPR_USER_SUSPENDED.toString()))
            WisprCodes.WISPR_USER_LIMIT_EXCEEDED.toInt() ->
                mNotificationHelper.notify(NotificationHelper.GENERIC_ERROR, mNotificationHelper
                        .getGenericError("Error", WisprCodes.WISPR_USER_LIMIT_EXCEEDED.toString()))
            // General AP errors are not reported to the user
            WISPR_CODE_GENERAL_AP_ERROR
            -> {
            }
        }
    }

    override fun onAlreadyConnected() {
        if (Log.isLoggable(loggerTag, Log.DEBUG)) {
            Log.d(loggerTag, "onAlreadyConnected")
        }
        mNotificationHelper.notify(NotificationHelper.CONNECTION, mNotificationHelper.getConnection(ssid))
        WifiTools.reportConnectivityOverWiFi(mContext!!, true)
        val userApplication = UserApplication()
        // The alarm is set up here only if none is scheduled, whereas onResult always refreshes
        // it.
        if (!userApplication.isAlarmScheduled(mContext.applicationContext)) {
            managePassExpiredAlarm()
        }
    }

    private fun managePassExpiredAlarm() {
        // When the fetched list is non-empty and its first element is non-null, the existing alarm
        // is cancelled and a new one is set for that first pass. The error callback does nothing,
        // so the previous alarm stays in place.
        SalesServiceHelper.getAvailablePasses(mContext!!, null, false, {
            if (it.size > 0 && it[0] != null) {
                val userApplication = UserApplication()
                userApplication.cancelPassExpiredAlarm(mContext.applicationContext)
                it[0]?.let { it1 ->
                    UserApplication().setupPassExpiredAlarm(mContext.applicationContext, it1)
                }
            }
        }, {

        })
    }
}
