/*
 * Adapts FonLog listener callbacks to FonLogManager. Each message is prefixed with its method name
 * and written under a single tag, which is either the default or one given at construction.
 */
package com.torsarix.sdk.listener.log;

import android.support.annotation.NonNull;

import com.torsarix.connectivity.android.util.log.FonLog;
import com.torsarix.connectivity.android.util.log.FonLogManager;

public class FonLogImpl implements FonLog.Listener {

    /**
     * Tag used when the no-argument constructor is chosen.
     */
    private static final String defaultTag = "FON_SDK";
    private String tag;

    public FonLogImpl() {
        this.tag = defaultTag;
    }

    public FonLogImpl(@NonNull String tag) {
        this.tag = tag;
    }

    @Override
    public void d(Class clazz, String methodName, String log, Throwable throwable) {
        // Builds "methodName:log", for example "start:ok". The clazz argument is not used.
        String finalLog = methodName + ":" + log;
        FonLogManager.i(tag, finalLog, throwable);
    }

    @Override
    public void i(Class clazz, String methodName, String log, Throwable throwable) {
        String finalLog = methodName + ":" + log;
        FonLogManager.i(tag, finalLog, throwable);
    }

    @Override
    public void e(Class clazz, String methodName, String log, Throwable throwable) {
        String finalLog = methodName + ":" + log;
        FonLogManager.e(tag, finalLog, throwable);
    }

    @Override
    public String printLog() {
        return null;
    }
}
