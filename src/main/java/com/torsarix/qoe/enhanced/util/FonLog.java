/*
 * Forwards logging calls to one static listener, and every call does nothing while no listener is
 * set. The two-argument forms pass a null throwable, and the three-argument forms pass theirs
 * through unchanged. Calling setListener replaces the current listener, and passing null turns
 * forwarding off again, which hasListener then reports.
 */
package com.torsarix.qoe.enhanced.util;

import com.torsarix.analytics.FonLogListener;

public class FonLog {

    private static FonLogListener listener = null;

    private FonLog() {
    }

    public static boolean hasListener() {
        return listener != null;
    }

    public static void setListener(FonLogListener listener) {
        FonLog.listener = listener;
    }

    public static void i(String tag, String message) {
        if (listener != null) {
            listener.i(tag, message, null);
        }
    }

    public static void d(String tag, String message) {
        if (listener != null) {
            listener.d(tag, message, null);
        }
    }

    public static void e(String tag, String message) {
        if (listener != null) {
            listener.e(tag, message, null);
        }
    }

    public static void i(String tag, String message, Throwable throwable) {
        if (listener != null) {
            listener.i(tag, message, throwable);
        }
    }

    public static void d(String tag, String message, Throwable throwable) {
        if (listener != null) {
            listener.d(tag, message, throwable);
        }
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (listener != null) {
            listener.e(tag, message, throwable);
        }
    }

}
