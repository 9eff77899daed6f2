/*
 * Static helpers for device and app facts and for SharedPreferences access. Every preference
 * method goes through getSharedPreferences, which caches each Context's default SharedPreferences
 * in a static map. The int-key overloads first turn a string resource id into its key with
 * Context.getString. Package name and version come from the private getPackageInfo lookup and fall
 * back to "unknown" when it fails.
 */
package com.torsarix.performance.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GeneralTools {

    /**
     * Returns the android device id.
     *
     * @param context The context this method is called from.
     * @return The android device id.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // The value comes from Settings.Secure rather than telephony hardware, so reading it needs
        // no runtime permission.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceId;
    }

    public static String createDateTime(long millis)
    {
        // The Calendar step yields the same instant as new Date(millis). The output is rendered in
        // the device's default time zone, using the default locale's symbols.
        Calendar utcTime = Calendar.getInstance();
        utcTime.setTimeInMillis(millis);
        Date utcDate = utcTime.getTime();
        SimpleDateFormat fmt = new SimpleDateFormat("", Locale.getDefault());
        return fmt.format(utcDate);
    }


    /**
     * Keyed by Context instance, so different Context objects of one app get separate entries even
     * though they resolve to the same default preferences file. Entries are never removed.
     */
    private static Map<Context, SharedPreferences> preferences = new HashMap<>();

    public static SharedPreferences getSharedPreferences(Context c) {
        SharedPreferences p = preferences.get(c);
        if (p == null) {
            p = PreferenceManager.getDefaultSharedPreferences(c);
            preferences.put(c, p);
        }
        return p;
    }

    /**
     * The int item is a string resource id that c.getString(item) turns into the key, so an
     * unknown id throws Resources.NotFoundException.
     */
    public static boolean getBooleanPreference(Context c, int item, boolean def) {
        return getSharedPreferences(c).getBoolean(c.getString(item), def);
    }

    public static boolean getBooleanPreference(Context c, String item, boolean def) {
        return getSharedPreferences(c).getBoolean(item, def);
    }

    public static int getIntPreference(Context c, int item, int def) {
        return getSharedPreferences(c).getInt(c.getString(item), def);
    }

    public static int getIntPreference(Context c, String item, int def) {
        return getSharedPreferences(c).getInt(item, def);
    }

    /**
     * commit writes synchronously and returns whether the write reached storage; this method hands
     * that result back to the caller.
     */
    public static boolean setIntPreference(Context c, String item, int value) {
        SharedPreferences p = getSharedPreferences(c);
        return p.edit().putInt(item, value).commit();
    }

    public static long getLongPreference(Context c, String item, long def) {
        return getSharedPreferences(c).getLong(item, def);
    }

    public static boolean setLongPreference(Context c, String item, long value) {
        SharedPreferences p = getSharedPreferences(c);
        return p.edit().putLong(item, value).commit();
    }

    public static String getStringPreference(Context c, int item, String def) {
        return getSharedPreferences(c).getString(c.getString(item), def);
    }

    public static String getStringPreference(Context c, String item, String def) {
        return getSharedPreferences(c).getString(item, def);
    }

    public static boolean setBooleanPreference(Context c, String item, boolean value) {
        SharedPreferences p = getSharedPreferences(c);
        return p.edit().putBoolean(item, value).commit();
    }

    /**
     * The savePreference and removePreference variants also commit synchronously but drop commit's
     * result, so callers cannot see a failed write.
     */
    public static void savePreference(Context c, int item, int value) {
        SharedPreferences p = getSharedPreferences(c);
        SharedPreferences.Editor pe = p.edit();
        pe.putInt(c.getString(item), value);
        pe.commit();
    }

    public static void savePreference(Context c, int item, String value) {
        SharedPreferences p = getSharedPreferences(c);
        SharedPreferences.Editor pe = p.edit();
        pe.putString(c.getString(item), value);
        pe.commit();
    }

    public static void savePreference(Context c, String key, String value) {
        SharedPreferences p = getSharedPreferences(c);
        SharedPreferences.Editor pe = p.edit();
        pe.putString(key, value);
        pe.commit();
    }

    public static void savePreference(Context c, String key, boolean value) {
        SharedPreferences p = getSharedPreferences(c);
        SharedPreferences.Editor pe = p.edit();
        pe.putBoolean(key, value);
        pe.commit();
    }

    public static void removePreference(Context c, int item) {
        SharedPreferences p = getSharedPreferences(c);
        SharedPreferences.Editor pe = p.edit();
        pe.remove(c.getString(item));
        pe.commit();
    }

    public static void removePreference(Context c, String item) {
        SharedPreferences p = getSharedPreferences(c);
        SharedPreferences.Editor pe = p.edit();
        pe.remove(item);
        pe.commit();
    }

    public static String getApplicationPackageName(Context context) {
        // Uses the application context, so any Context of the app yields the same package.
        // ConfigService appends this name to the S3 object key.
        PackageInfo packageInfo = getPackageInfo(context.getApplicationContext());

        if (packageInfo == null) {
            // Fallback when the lookup fails, so callers get this literal string rather than null.
            return "unknown";
        }

        FonLog.i("PACKAGE", packageInfo.packageName);

        return packageInfo.packageName;
    }

    public static String getApplicationVersionName(Context context) {
        // versionName is returned as read and may be null when the manifest declares none.
        PackageInfo packageInfo = getPackageInfo(context);

        if (packageInfo == null) {
            return "unknown";
        }

        return packageInfo.versionName;
    }

    /**
     * Returns the OS platform version.
     *
     * @return The OS platform version.
     */
    public static String getDevicePlatformVersion() {
        // Returns the release string from Build.VERSION.RELEASE, such as "13", not the numeric API
        // level.
        return (Build.VERSION.RELEASE);
    }

    /**
     * Returns the OS platform name, this is always "Android".
     *
     * @return The OS platform name.
     */
    public static String getDevicePlatformName() {
        return ("Android");
    }

    @Nullable
    private static PackageInfo getPackageInfo(Context context)
    {
        try {
            PackageManager manager = context.getPackageManager();
            // Looks up the app's own package with no extra flags. A NameNotFoundException is
            // printed and mapped to null.
            return manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
