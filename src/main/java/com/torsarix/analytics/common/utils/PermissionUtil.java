package com.torsarix.analytics.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtil {
    /**
     * Checks if desired Location Permissions are granted.
     * @param context Context
     * @return true if either coarse_location or fine_location is granted, false otherwise.
     */
    public static boolean someLocationGranted(Context context) {
        return granted(context, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                granted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static boolean granted(Context context, String permission) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(permission)
                    == PackageManager.PERMISSION_GRANTED;
        }

        return true;
    }

}
