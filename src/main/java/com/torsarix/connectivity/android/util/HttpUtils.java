/*
 * Form-encodes a parameter map into a query-style body, binds the whole process to a Wi-Fi network
 * so later connections go over it, and sorts HTTP status codes by their hundreds range. The
 * methods are static, share no state and can be called in any order.
 */
package com.torsarix.connectivity.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.torsarix.connectivity.android.util.api.DeviceUtils;
import com.torsarix.connectivity.android.util.log.FonLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
    private static final int CODE200 = 200;
    private static final int CODE300 = 300;
    private static final int CODE400 = 400;
    private static final int CODE500 = 500;
    private static final int CODE600 = 600;

    /**
     * Joins the entries in the map's iteration order as key=value pairs separated by "&", with
     * each key and value URL-encoded as UTF-8. For example {"a b": "c&d"} gives "a+b=c%26d", and
     * an empty map gives an empty string.
     */
    public static String getPostDataString(Map<String, String> params) {

        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }

            try {
                String key = URLEncoder.encode(entry.getKey(), "UTF-8");
                String value = URLEncoder.encode(entry.getValue(), "UTF-8");

                result.append(key).append("=").append(value);
            } catch (UnsupportedEncodingException e) {
                FonLog.printError(HttpUtils.class, "GET POST DATA STRING", "Exception parsing key and values of post data", e);
            }
        }

        return result.toString();
    }

    public static Network bindProcessToWifiNetwork(Context context) {
        if (!DeviceUtils.isPostLollipop()) { return null; }

        // Looks the service up through the application context; if the manager is null, the method
        // returns null.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Look through all networks for a WiFi one
            Network[] networks = cm.getAllNetworks();
            Network wifiNetwork = null;
            // When several networks report TYPE_WIFI, the last one in the array wins.
            for (Network network : networks) {
                if (network == null) { continue; }
                NetworkInfo info = cm.getNetworkInfo(network);
                if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                    // If there is more than one: we pick the last one... If there are none, we store null to skip the rest
                    wifiNetwork = network;
                }
            }

            // Binding is tried only when a Wi-Fi network was found, and that network is returned
            // only if the bind call reports success; every other path returns null.
            if (wifiNetwork != null) {

                boolean success;

                //binds the process to the WiFi network object
                if (DeviceUtils.isPostMarshmallow()) {
                    // The instance call is used when DeviceUtils.isPostMarshmallow() is true, and
                    // the static setProcessDefaultNetwork is used otherwise.
                    success = cm.bindProcessToNetwork(wifiNetwork);
                } else {
                    success = ConnectivityManager.setProcessDefaultNetwork(wifiNetwork);
                }

                if (success) {
                    return wifiNetwork;
                }
            }
        }

        return null;
    }

    /**
     * Each check is a half-open range, so 299 counts as a 200 code and 300 as a 300 code; codes
     * below 200 or from 600 up match none of them.
     */
    public static boolean is200(int code) {
        return code >= CODE200 && code < CODE300;
    }

    public static boolean is300(int code) {
        return code >= CODE300 && code < CODE400;
    }

    public static boolean is400(int code) {
        return code >= CODE400 && code < CODE500;
    }

    public static boolean is500(int code) {
        return code >= CODE500 && code < CODE600;
    }
}
