package com.torsarix.connectivity.android.util.log;

/**
 * The SDK's log: hands each entry to the listener that the host set, and stays silent without one.
 */
public final class FonLog {

    private static Listener listener;

    private FonLog() {
    }

    public static void setListener(Listener listener) {
        FonLog.listener = listener;
    }

    public static void printDebug(Class clazz, String method, String log) {
        if (listener != null) {
            listener.d(clazz, method, log, null);
        }
    }

    public static void printInform(Class clazz, String method, String log) {
        printInform(clazz, method, log, null);
    }

    public static void printInform(Class clazz, String method, String log, Throwable throwable) {
        if (listener != null) {
            listener.i(clazz, method, log, throwable);
        }
    }

    public static void printError(Class clazz, String method, String log) {
        printError(clazz, method, log, null);
    }

    public static void printError(Class clazz, String method, String log, Throwable throwable) {
        if (listener != null) {
            listener.e(clazz, method, log, throwable);
        }
    }

    /**
     * Receives the log entries of the SDK.
     */
    public interface Listener {
        void d(Class clazz, String methodName, String log, Throwable throwable);

        void i(Class clazz, String methodName, String log, Throwable throwable);

        void e(Class clazz, String methodName, String log, Throwable throwable);

        String printLog();
    }
}
