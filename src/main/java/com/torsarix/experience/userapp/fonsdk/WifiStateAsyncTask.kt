/*
 * Carries out a Wi-Fi state change in the background: ENABLED starts a Wi-Fi scan, DISABLED clears
 * all of the app's notifications, and every other state does nothing. The context is held through
 * a weak reference so the task does not keep it alive.
 */
package com.torsarix.experience.userapp.fonsdk

import android.content.Context
import android.net.wifi.WifiManager
import android.os.AsyncTask
import com.torsarix.experience.userapp.notifications.NotificationHelper
import com.github.pwittchen.reactivewifi.WifiState
import org.jetbrains.anko.AnkoLogger
import java.lang.ref.WeakReference

class WifiStateAsyncTask(context: Context, state: WifiState) : AsyncTask<Void, Int, Void>(), AnkoLogger {

    private var contextReference: WeakReference<Context>
    private var mState: WifiState

    init {
        contextReference = WeakReference(context)
        mState = state
    }

    override fun doInBackground(vararg params: Void): Void? {

        val context = contextReference.get()
        // If the context has been garbage collected before the task runs, the task does nothing.
        if (context != null) {
            when (mState) {
                WifiState.ENABLED -> {
                    val wifiManager = context.applicationContext
                            .getSystemService(Context.WIFI_SERVICE) as WifiManager
                    wifiManager.startScan()
                }
                WifiState.DISABLED -> {
                    NotificationHelper(context).cancelAll()
                }
                else -> {
                }
            }
        }
        // The task produces no result, so it always returns null.
        return null
    }
}
