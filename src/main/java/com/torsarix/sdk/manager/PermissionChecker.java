/*
 * Reports whether the app holds both fine and coarse location permission, using the support
 * library's ContextCompat check.
 */
package com.torsarix.sdk.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {

    private PermissionChecker() {
        // Private constructor
    }

    public static boolean isLocationPermissionGranted(Context context) {
        // True only when neither check returns PERMISSION_DENIED, so one denied permission makes
        // the whole result false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_DENIED;
    }

}
