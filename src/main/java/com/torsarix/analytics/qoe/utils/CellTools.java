/*
 * Static helpers over TelephonyManager and system settings for mobile-network scoring. They map
 * the current network type to a coarse radio family or return it raw, and decide whether mobile
 * data is usable by combining the mobile data setting with SIM readiness. They also rate a network
 * type on a 0 to 100 scale and force a signal strength value to be non-positive. None of them
 * keeps state between calls.
 */
package com.torsarix.analytics.qoe.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * A set of cell specific helper methods.
 */
public class CellTools {

    public static final int ERROR = -1;

    /**
     * Coarse radio families; NONE stands for unknown or unrecognized network types.
     */
    public enum CellType {
        NONE, GSM, CDMA, WCDMA, LTE
    }

    public static CellType getCurrentCellType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(
                Context.TELEPHONY_SERVICE);

        // GPRS and EDGE count as GSM, the HSPA types and UMTS as WCDMA, and the CDMA, EV-DO,
        // eHRPD, iDEN and 1xRTT types as CDMA; any type not listed, newer ones included, falls
        // through to NONE.
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return CellType.GSM;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return CellType.WCDMA;
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return CellType.CDMA;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return CellType.LTE;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return CellType.NONE;
            default:
                return CellType.NONE;
        }

    }


    public static int getCurrentNetworkType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(
                Context.TELEPHONY_SERVICE);

        // Returns the raw TelephonyManager NETWORK_TYPE constant, the form
        // getCellularRadioTypePoints switches on.
        return telephonyManager.getNetworkType();
    }


    public static boolean isMobileDataAvailable(Context context) {
        boolean mobileDataOn = false;
        boolean isNetworkAvailable = false;

        // The mobile_data setting is read from Settings.Global from API 17 and from
        // Settings.Secure before that; the default 1 treats a missing setting as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mobileDataOn = Settings.Global.getInt(context.getContentResolver(),
                    "mobile_data", 1) == 1;
        } else {
            mobileDataOn = Settings.Secure.getInt(context.getContentResolver(),
                    "mobile_data", 1) == 1;
        }


        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(
                Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY marks the network available; every other state, listed or not,
        // leaves it false.
        switch (telephonyManager.getSimState()) {
            case TelephonyManager.SIM_STATE_READY:
                isNetworkAvailable = true;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
            case TelephonyManager.SIM_STATE_ABSENT:
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
            default:
        }

        // Data must be switched on and the SIM ready; either one alone returns false.
        return mobileDataOn && isNetworkAvailable;
    }


    /**
     * Scores run from 100 for LTE down through HSPA+ 90, HSUPA 75, HSDPA 70, EV-DO B and eHRPD 60,
     * UMTS and HSPA 50, EV-DO A 40 and EV-DO 0 30; every other type, including unknown or newer
     * ones, scores 0.
     */
    public static int getCellularRadioTypePoints(int radioType) {
        int points = 0;

        switch (radioType) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                points = 100;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                points = 50;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                points = 70;
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                points = 75;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                points = 50;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                points = 90;
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                points = 0;
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                points = 0;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                points = 0;
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                points = 0;
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                points = 0;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                points = 40;
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                points = 0;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                points = 30;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                points = 60;
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                points = 60;
                break;
            default:
                points = 0;
        }

        return points;
    }


    /**
     * Negates positive values and leaves zero and negatives alone, so both 85 and -85 become -85.
     */
    public static int normalizeSignalStrength(int gsmSignalStrength) {
        return (gsmSignalStrength > 0 ? (-1) * gsmSignalStrength : gsmSignalStrength);
    }


}
