/*
 * Groups static helpers that format timestamps, show a permission-denied dialog, read the app's
 * package name and version, and report the platform name and release. The two package lookups
 * share getPackageInfo, which turns a missing package into null so that callers return fallback
 * strings.
 */
package com.torsarix.analytics.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Nullable;

import com.torsarix.analytics.FonLog;
import com.torsarix.analytics.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GenericUtils {
    /**
     * Formats in the default time zone and locale. Each call builds its own SimpleDateFormat, so
     * no instance of that non-thread-safe class is shared.
     */
    public static String createTime(long timestamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        Date date = cal.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.getDefault());

        return dateFormat.format(date);
    }

    public static String createDateTime(long timestamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        Date date = cal.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.getDefault());

        return dateFormat.format(date);
    }

    /**
     * Does the same as createTime(long), applied to the current time taken from getTimeStamp.
     */
    public static String createTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getTimeStamp());
        Date date = cal.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.getDefault());

        return dateFormat.format(date);
    }

    public static long getTimeStamp() {
        // return time stamp as milliseconds since 1970
        return System.currentTimeMillis();
    }


    /**
     * Takes the message and title from string resources. The dialog is already showing when it is
     * returned, so the caller only needs the reference to dismiss it.
     */
    public static AlertDialog createBasicDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.dialog_permission_denied_message)
                .setTitle(R.string.dialog_permission_denied_title);

        AlertDialog dialog = builder.create();
        dialog.show();

        return dialog;
    }


    public static boolean isHex(String text) {
        return text.matches("");
    }

    /**
     * Looks up the package through the application context. A missing PackageInfo yields
     * "noPackageName"; a present one returns packageName as is, and only the log line substitutes
     * the fallback.
     */
    public static String getApplicationPackageName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context.getApplicationContext());
        if (packageInfo == null) {
            return "noPackageName";
        }
        FonLog.i("PACKAGE", packageInfo.packageName != null ? packageInfo.packageName : "noPackageName");
        return packageInfo.packageName;
    }

   /**
    * Uses the given context's package rather than the application context, and returns "unknown"
    * when the lookup fails.
    */
   public static String getApplicationVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo == null) {
           return "unknown";
        }
        return packageInfo.versionName;
    }

    @Nullable
    private static PackageInfo getPackageInfo(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flags 0 asks only for the basic fields, which include packageName and versionName.
            // NameNotFoundException is logged and null is returned.
            return packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            FonLog.e(TAG, "getPackageInfo", e);
        }
        return null;
    }


    public static String getDevicePlatformVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDevicePlatformName() {
        return "Android";
    }

    static final private String TAG = "com.torsarix.analytics.common.utils.GenericUtils";
}
