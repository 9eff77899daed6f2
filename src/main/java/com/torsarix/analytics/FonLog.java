package com.torsarix.analytics;

/**
 * All methods forward to one static listener. With no listener set, every call is a silent no-op.
 */
public class FonLog {

    private static FonLogListener listener;

    public static boolean hasListener() {
        return listener != null;
    }

    /**
     * Replaces any previous listener for the whole process. Passing null turns logging off.
     */
    public static void setListener(FonLogListener listener) {
        FonLog.listener = listener;
    }

    /**
     * The two-argument overloads pass a null throwable to the listener.
     */
    public static void i(String tag, String msg) {
        if (listener != null) {
            listener.i(tag, msg, null);
        }
    }

    public static void d(String tag, String msg) {
        if (listener != null) {
            listener.d(tag, msg, null);
        }
    }

    public static void e(String tag, String msg) {
        if (listener != null) {
            listener.e(tag, msg, null);
        }
    }

    public static void i(String tag, String msg, Throwable th) {
        if (listener != null) {
            listener.i(tag, msg, th);
        }
    }

    public static void d(String tag, String msg, Throwable th) {
        if (listener != null) {
            listener.d(tag, msg, th);
        }
    }

    public static void e(String tag, String msg, Throwable th) {
        if (listener != null) {
            listener.e(tag, msg, th);
        }
    }
}
