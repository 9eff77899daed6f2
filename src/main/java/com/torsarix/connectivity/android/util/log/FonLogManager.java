package com.torsarix.connectivity.android.util.log;

import android.util.Log;

/**
 * Writes log lines to Android's log while logging is enabled.
 */
public final class FonLogManager {

    private static boolean enabled;

    private FonLogManager() {
    }

    public static void initialize(boolean enabled) {
        FonLogManager.enabled = enabled;
    }

    public static void i(String tag, String log, Throwable throwable) {
        if (enabled) {
            Log.i(tag, log, throwable);
        }
    }

    public static void e(String tag, String log, Throwable throwable) {
        if (enabled) {
            Log.e(tag, log, throwable);
        }
    }
}
