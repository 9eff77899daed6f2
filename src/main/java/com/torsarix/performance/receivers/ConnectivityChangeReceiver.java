/*
 * Records whether WiFi currently has connectivity as a timestamped state in the cache. onReceive,
 * once the library is running, hands off to onReceiveBackground, which ActiveTestAlarmReceiver
 * also calls after each finished active test. That method does the work on a new thread and stores
 * a CONNECTIVITY_EXISTS or NO_CONNECTIVITY state together with the current SSID and BSSID.
 */
package com.torsarix.performance.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torsarix.performance.cache.CacheManager;
import com.torsarix.performance.managers.PerformanceManager;
import com.torsarix.performance.models.WifiStateImpl;
import com.torsarix.performance.utils.FonLog;
import com.torsarix.performance.utils.WifiTools;

public class ConnectivityChangeReceiver extends BroadcastReceiver {

    private static String TAG = ConnectivityChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        FonLog.i(TAG, "onReceive");

        // Check if library is initialized
        if (!((PerformanceManager) PerformanceManager.getInstance()).isRunning()) {
            FonLog.i(TAG, "Performance library is not running");
            return;
        }

        onReceiveBackground(context);
    }

    /**
     * synchronized guards only the starting of the thread; the check itself runs unlocked on the
     * new thread, so concurrent calls can store their states in either order.
     */
    public static synchronized void onReceiveBackground(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FonLog.i(TAG, "onReceiveBackground");

                // If session report is null no need for connectivity check
                if (!CacheManager.getInstance().isSessionReportInCache()) {
                    return;
                }

                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // If the connectivity service is unavailable, no state is stored.
                if (cm != null) {
                    NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // A missing WiFi NetworkInfo counts as disconnected, so a NO_CONNECTIVITY
                    // state is stored for it as well.
                    if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
                        // Unlike getBssid in the other receivers, getBssidNotCompleted needs no
                        // WifiNotConnectedException handling, since run() can throw no checked
                        // exception.
                        FonLog.d(TAG, "WiFi connectivity available");

                        // WiFi is connected
                        // Store connectivity state (CONNECTIVITY_EXISTS)
                        CacheManager.getInstance().insertWifiState(
                                new WifiStateImpl(
                                        "CONNECTIVITY_EXISTS",
                                        System.currentTimeMillis(),
                                        WifiTools.getSsid(context),
                                        WifiTools.getBssidNotCompleted(context)));
                    } else {
                        FonLog.d(TAG, "WiFi connectivity unavailable");

                        // WiFi is disconnected
                        // Store connectivity state (NO_CONNECTIVITY)
                        CacheManager.getInstance().insertWifiState(
                                new WifiStateImpl(
                                        "NO_CONNECTIVITY",
                                        System.currentTimeMillis(),
                                        WifiTools.getSsid(context),
                                        WifiTools.getBssidNotCompleted(context)));
                    }
                }
            }
        }).start();
    }
}
