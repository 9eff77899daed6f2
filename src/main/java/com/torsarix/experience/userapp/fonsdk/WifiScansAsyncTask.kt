package com.torsarix.experience.userapp.fonsdk

import android.content.Context
import android.net.wifi.ScanResult
import android.os.AsyncTask
import com.torsarix.experience.userapp.extensions.addNetwork
import com.torsarix.experience.userapp.notifications.NotificationHelper
import com.torsarix.provisioningsdk.model.ManagedNetworkCaptive
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.debug
import java.lang.ref.WeakReference

/**
 * Looks through a scan for a managed captive hotspot (a fon zone) while Wi-Fi is not connected:
 * the first one found is added to the configured networks, without dropping any other, and the
 * connection-opportunity notification names it. Its tap starts the login in LoginWisprReceiver.
 * Nothing is done before the SDK is initialized or once the context is collected.
 */
class WifiScansAsyncTask(context: Context, accessPoints: List<ScanResult>) : AsyncTask<Void, Int, Void>(), AnkoLogger {

    private val contextReference = WeakReference(context)
    private val mAccessPoints = accessPoints

    override fun doInBackground(vararg params: Void): Void? {
        val context = contextReference.get()
        if (context != null && FonSdkManager.isInitialized() && !WifiTools.isConnectedOrConnecting(context)) {
            val hotspot = mAccessPoints.firstOrNull {
                it.BSSID != null && FonSdkManager.isManagedNetwork(it.SSID, it.BSSID) &&
                        FonSdkManager.getManagedNetwork(it.SSID, it.BSSID) is ManagedNetworkCaptive
            }
            if (hotspot != null) {
                debug("fon zone found: ${hotspot.SSID}")
                hotspot.addNetwork(context, 0, false)
                val notificationHelper = NotificationHelper(context)
                notificationHelper.notify(NotificationHelper.AP_CONNECTIVITY_OPPORTUNITY,
                        notificationHelper.getAPConnectivityOpportunity(hotspot.SSID))
            }
        }
        return null
    }
}
