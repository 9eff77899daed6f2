/*
 * Runs the chosen performance implementation on a separate thread, so start() returns before any
 * lookup or initialization happens. A failure of the reflective path, whether a thrown exception,
 * onError, or start() throwing NotInitializedException, leads to startStatic. A failure on the
 * static path is only logged. Both paths write the shared performanceApi field, and the last path
 * to run decides which instance it holds.
 */
package com.torsarix.sdk.manager.apkb;

import android.support.annotation.NonNull;

import com.torsarix.apkb.performance_api.api.PerformanceApi;
import com.torsarix.apkb.performance_api.exception.NotInitializedException;
import com.torsarix.apkb.performance_api.models.ConfigurationCallback;
import com.torsarix.apkb.performance_api.models.Initialization;
import com.torsarix.connectivity.android.util.log.FonLog;
import com.torsarix.sdk.util.ReflectionCheck;

/**
 * Starts performance monitoring. It tries the implementation named by apiClass first and uses the
 * bundled com.torsarix.performance.managers.PerformanceManager when that fails.
 */
public class PerformanceManager {

    private static final String logTag = "PERFORMANCE-MANAGER";
    private static final Class logClass = PerformanceManager.class;

    private final Class apiClass;
    private PerformanceApi performanceApi;

    public PerformanceManager(Class apiClass) {
        this.apiClass = apiClass;
    }

    /**
     * Requires a non-null apiClass. start() guarantees this by choosing the static path when
     * apiClass is null.
     */
    private void startDynamic(@NonNull final Initialization initialization) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The lookup uses the class's canonical name and its getInstance method. Any
                    // exception here or from initialize ends in the catch below.
                    performanceApi = ReflectionCheck.getClassForName(
                            apiClass.getCanonicalName(), "getInstance");
                    performanceApi.initialize(initialization, new ConfigurationCallback() {
                        @Override
                        public void onSuccess() {
                            try {
                                FonLog.printDebug(logClass, logTag, "Starting dynamic performance");
                                performanceApi.start();
                            } catch (NotInitializedException ex) {
                                FonLog.printError(logClass, logTag, "No dynamic performance found", ex);
                                startStatic(initialization);
                            }
                        }

                        @Override
                        public void onError(NotInitializedException ex) {
                            // Unlike the other failure paths, this one does not pass the exception
                            // to the log.
                            FonLog.printError(logClass, logTag, "Error starting dynamic performance");
                            startStatic(initialization);
                        }
                    });
                } catch (Exception ex) {
                    FonLog.printError(logClass, logTag, "No dynamic performance found", ex);
                    // The fallback runs on a new thread, started from this already separate one.
                    startStatic(initialization);
                }
            }
        }).start();
    }

    private void startStatic(@NonNull final Initialization initialization) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Replaces whatever the dynamic path stored, so later reads of performanceApi see
                // the bundled instance.
                performanceApi = com.torsarix.performance.managers.PerformanceManager.getInstance();
                performanceApi.initialize(initialization, new ConfigurationCallback() {
                    @Override
                    public void onSuccess() {
                        try {
                            FonLog.printDebug(logClass, logTag, "Starting static performance");
                            performanceApi.start();
                        } catch (NotInitializedException ex) {
                            FonLog.printError(logClass, logTag, "Performance static is not initialized", ex);
                        }
                    }

                    @Override
                    public void onError(NotInitializedException ex) {
                        FonLog.printError(logClass, logTag, "Error starting static performance", ex);
                    }
                });
            }
        }).start();
    }

    public void start(@NonNull Initialization initialization, Boolean enable) {
        // A null flag is treated as true. Only an explicit false leaves performance monitoring
        // unstarted.
        if (enable == null) enable = true;
        if (enable) {
            if (apiClass != null) {
                startDynamic(initialization);
            } else {
                startStatic(initialization);
            }
        }
    }

}
