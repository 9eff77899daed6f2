package com.torsarix.experience.userapp.fonsdk

import android.content.Context
import android.content.Intent
import android.net.wifi.SupplicantState
import android.os.AsyncTask
import com.torsarix.experience.userapp.extensions.cleanSsid
import com.torsarix.experience.userapp.notifications.NotificationHelper
import com.torsarix.provisioningsdk.model.ManagedNetworkCaptive
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.debug
import java.lang.ref.WeakReference

/**
 * On COMPLETED at a managed captive hotspot, checks over Wi-Fi whether the connection answers and,
 * if the check went through, hands the login to LoginWisprReceiver (its WISPr login tells an
 * already open session from one still to open). On DISCONNECTED the connection notification goes.
 * Other states, or a collected context, do nothing.
 */
class WifiSupplicantAsyncTask(context: Context, state: SupplicantState) : AsyncTask<Void, Int, Void>(), AnkoLogger {

    private val contextReference = WeakReference(context)
    private val mState = state

    override fun doInBackground(vararg params: Void): Void? {
        val context = contextReference.get() ?: return null
        when (mState) {
            SupplicantState.COMPLETED -> {
                val wifiInfo = WifiTools.getWifiInfo(context)
                if (wifiInfo != null && wifiInfo.bssid != null && FonSdkManager.isInitialized() &&
                        FonSdkManager.isManagedNetwork(wifiInfo.ssid.cleanSsid(), wifiInfo.bssid) &&
                        FonSdkManager.getManagedNetwork(wifiInfo.ssid.cleanSsid(), wifiInfo.bssid) is ManagedNetworkCaptive) {
                    WifiTools.isAlreadyConnected(object : ConnectionStatusCallback {
                        override fun onAlreadyConnected() {
                            context.sendBroadcast(Intent(context, LoginWisprReceiver::class.java))
                        }

                        override fun onNotConnected() {
                            context.sendBroadcast(Intent(context, LoginWisprReceiver::class.java))
                        }

                        override fun onError(exception: Exception) {
                            debug("connection check failed: $exception")
                        }
                    })
                }
            }
            SupplicantState.DISCONNECTED -> NotificationHelper(context).cancel(NotificationHelper.CONNECTION)
            else -> {
            }
        }
        return null
    }
}
