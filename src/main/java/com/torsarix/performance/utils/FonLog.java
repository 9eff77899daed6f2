/*
 * Routes log calls to a single static Listener set by setListener. Each method forwards its tag
 * and message when a listener is present and drops them otherwise. The two-argument forms pass a
 * null Throwable, and dO is a debug call that appends the object's toString, or "null", to the
 * message.
 */
package com.torsarix.performance.utils;

public class FonLog {
    public static boolean hasListener() {
        return listener != null;
    }

    public static void setListener(Listener listener) {
        FonLog.listener = listener;
    }

    public interface Listener {
        void i(String tag, String message, Throwable t);

        void d(String tag, String message, Throwable t);

        void e(String tag, String message, Throwable t);
    }

    /**
     * Shared process-wide: replacing it redirects every later log line, and setting null stops all
     * output.
     */
    private static Listener listener;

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

    public static void dO(String tag, String message, Object o) {
        if (listener != null) {
            String m = message;
            if (o != null) {
                m = m + o.toString();
            } else {
                m = m + "null";
            }
            listener.d(tag, m, null);
        }
    }

    public static void e(String tag, String message) {
        if (listener != null) {
            listener.e(tag, message, null);
        }
    }

    public static void i(String tag, String message, Throwable t) {
        if (listener != null) {
            listener.i(tag, message, t);
        }
    }

    public static void d(String tag, String message, Throwable t) {
        if (listener != null) {
            listener.d(tag, message, t);
        }
    }

    public static void e(String tag, String message, Throwable t) {
        if (listener != null) {
            listener.e(tag, message, t);
        }
    }
}
