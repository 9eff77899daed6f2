package com.torsarix.analytics;

/**
 * Receives what FonLog forwards; the two-argument FonLog calls pass a null throwable.
 */
public interface FonLogListener {

    void i(String tag, String msg, Throwable th);

    void d(String tag, String msg, Throwable th);

    void e(String tag, String msg, Throwable th);
}
