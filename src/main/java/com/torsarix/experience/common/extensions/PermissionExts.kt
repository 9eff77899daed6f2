package com.torsarix.experience.common.extensions

import android.content.pm.PackageManager
import android.os.Build

/**
 * Up to Lollipop MR1 permissions are granted at install time, so there is nothing to ask.
 */
fun isLollipopOrBellow(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.M

fun isNougatOrBellow(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.O

/**
 * Hands each answered permission that AppPermission knows to onGranted or onDenied. The request
 * code is not looked at: AppPermission is found by its permission name.
 */
fun onRequestPermissionsResultReceivedCustom(requestCode: Int, permissions: Array<out String>, grantResults: IntArray,
                                             onGranted: (AppPermission) -> Unit, onDenied: (AppPermission) -> Unit) {
    permissions.forEachIndexed { index, permissionName ->
        val permission = AppPermission.permissions.find { it.permissionName == permissionName }
        if (permission != null && index < grantResults.size) {
            if (grantResults[index] == PackageManager.PERMISSION_GRANTED) onGranted(permission) else onDenied(permission)
        }
    }
}
