package com.torsarix.connectivity.android.util.api;

import android.os.Build;

/**
 * Android version checks.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static boolean isPostLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isPostMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isOreoOrUp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
