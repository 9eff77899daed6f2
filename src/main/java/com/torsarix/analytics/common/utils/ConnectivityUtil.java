/*
 * Answers connectivity questions through Android system services and keeps no state. It reports
 * which transport the active network uses, the first non-loopback IPv4 address, an upper-cased
 * country code, and the Wi-Fi or mobile NetworkInfo. isRoaming builds on getMobileNetworkInfo,
 * while each other method queries ConnectivityManager, TelephonyManager or the network interfaces
 * directly.
 */
package com.torsarix.analytics.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.torsarix.analytics.FonLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public class ConnectivityUtil {
    private static final String TAG = "ConnectivityUtil";

    public enum ConnectionType {
        WIFI,
        MOBILE,
        NONE
    }

    /**
     * Unlike getConnectionType, this has no null check on the context or ConnectivityManager. No
     * active network, or any type other than Wi-Fi, gives false, and each case is logged with its
     * reason.
     */
    public static boolean isConnectedByWifi(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null) {

            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                FonLog.d(TAG, "isConnectedByWifi = true");
                return true;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
                FonLog.d(TAG, "isConnectedByWifi = false, connected to cellular");
                return false;
            } else {
                FonLog.d(TAG, "isConnectedByWifi = false, connected to other: "+networkInfo.getType());
                return false;
            }
        }
        FonLog.d(TAG, "isConnectedByWifi = false, not connected to Internet");
        return false;
    }

    /**
     * Starts from NONE and overwrites it only for TYPE_WIFI or TYPE_MOBILE. A null context, a null
     * manager, no active network or any other type, such as Ethernet, all give NONE.
     */
    public static ConnectionType getConnectionType(Context context) {
        ConnectionType type = ConnectionType.NONE;

        if(context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null)
            {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if(ni != null) {
                    if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                        type = ConnectionType.WIFI;
                    } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                        type = ConnectionType.MOBILE;
                    }
                }
            }
        }

        return type;
    }

    /**
     * Walks every interface and each of its addresses in enumeration order, returning the first
     * IPv4 address that is not loopback; IPv6 addresses are skipped. Null comes back when none
     * matches or when the walk throws, which is logged.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            FonLog.e(TAG, "Exception in getLocalIpAddress " + ex, ex);
        }
        return null;
    }


    /**
     * Returns the Country Code from SIM card, if its null or empty then
     * the country set in phone settings, in upper case.
     */
    public static String getCountryCode(Context context) {
        String countryCode;

        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (mTelephonyMgr != null && mTelephonyMgr.getSimCountryIso()!= null  && !mTelephonyMgr.getSimCountryIso().isEmpty())
            countryCode = mTelephonyMgr.getSimCountryIso();
        else
            countryCode = Locale.getDefault().getCountry();

        // toUpperCase uses the default locale, so a SIM code "es" becomes "ES".
        return countryCode.toUpperCase();
    }

    /**
     * From API 21 it checks every network and keeps the last one of Wi-Fi type, so when several
     * match, the one later in getAllNetworks order wins. Older releases ask for the Wi-Fi type
     * directly. The result is null when nothing matches.
     */
    public static NetworkInfo getWifiNetworkInfo(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Network[] allNetworks = connectivityManager.getAllNetworks();

            for (Network network : allNetworks) {

                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    wifiNetwork = networkInfo;
                }
            }
        } else {
            // Pre-Lollipop way
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            wifiNetwork = networkInfo;
        }
        return wifiNetwork;
    }

    /**
     * Follows the same steps as getWifiNetworkInfo but for TYPE_MOBILE, so the result can describe
     * a mobile network that is not the active one.
     */
    public static NetworkInfo getMobileNetworkInfo(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetwork = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Network[] allNetworks = connectivityManager.getAllNetworks();

            for (Network network : allNetworks) {

                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    mobileNetwork = networkInfo;
                }
            }
        } else {
            // Pre-Lollipop way
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            mobileNetwork = networkInfo;
        }
        return mobileNetwork;
    }
    public static boolean isRoaming(Context ctx) {
        NetworkInfo networkInfo = getMobileNetworkInfo(ctx);
        // Gives false when no mobile NetworkInfo exists, so a device with only Wi-Fi reports that
        // it is not roaming.
        return networkInfo != null && networkInfo.isRoaming();
    }

}
