package com.torsarix.performance.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtil {

    /**
     * Determines if either the coarse or fine location is granted by the user. Android version
     * check is also performed
     *
     * @param context The context calling the method
     *
     * @return {@code true} if either of the two permissions was granted by the user,
     *          {@code false} otherwise
     */
    public static boolean someLocationGranted(Context context) {
        return granted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                || granted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Returns whether the specified permission was granted by the user. Android version check is
     * also performed
     *
     * @param context The context calling the method
     * @param permission The permission to check against
     *
     * @return {@code true} if the permission was granted by the user, {@code false} otherwise
     */
    private static boolean granted(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }
}
