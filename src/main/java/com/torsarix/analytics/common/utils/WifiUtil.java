/*
 * Asks WifiManager to start a Wi-Fi scan; results are not returned here but delivered later by the
 * system.
 */
package com.torsarix.analytics.common.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiUtil {
    public static void startScan(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();
    }
}
