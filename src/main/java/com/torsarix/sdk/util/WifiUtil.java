/*
 * Reports whether the Wi-Fi network is connected, using ConnectivityManager's network info for the
 * Wi-Fi type.
 */
package com.torsarix.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WifiUtil {

    public static boolean isConnectedViaWifi(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // A missing Wi-Fi NetworkInfo counts as not connected, as does a null
            // ConnectivityManager.
            return wifiInfo != null && wifiInfo.isConnected();
        }
        return false;
    }
}
