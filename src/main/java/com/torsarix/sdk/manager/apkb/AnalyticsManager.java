/*
 * Runs the chosen analytics implementation on its own thread. The dynamic path drops to the static
 * path on each failure it sees: the reflective lookup or initialize throwing, initialize reporting
 * onError, or start() throwing NotInitializedException. The static path has no further fallback
 * and only logs its errors. Both paths store their instance in the shared analyticsApi field, so
 * after a fallback that field holds the bundled instance.
 */
package com.torsarix.sdk.manager.apkb;

import android.support.annotation.NonNull;

import com.torsarix.apkb.analytics_api.api.AnaliticsApi;
import com.torsarix.apkb.analytics_api.exception.NotInitializedException;
import com.torsarix.apkb.analytics_api.models.ConfigurationCallback;
import com.torsarix.apkb.analytics_api.models.Initialization;
import com.torsarix.connectivity.android.util.log.FonLog;
import com.torsarix.sdk.util.ReflectionCheck;

/**
 * Starts analytics. It prefers an implementation found by reflection from apiClass and falls back
 * to the bundled com.torsarix.analytics.AnalyticsManager.
 */
public class AnalyticsManager {

    public static final long ACTIVITY_RECOGNITION_PASSIVE_INTERVAL = Long.MAX_VALUE;
    private static final String logTag = "ANALYTICS-MANAGER";
    private static final Class logClass = AnalyticsManager.class;

    private final Class apiClass;
    private AnaliticsApi analyticsApi;

    public AnalyticsManager(Class apiClass) {
        this.apiClass = apiClass;
    }

    /**
     * apiClass must be non-null here, and start() calls this only when it is.
     */
    private void startDynamic(@NonNull final Initialization initialization) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from this lookup, or thrown by initialize, is caught below and
                    // sends control to the static path.
                    analyticsApi = ReflectionCheck.getClassForName(
                            apiClass.getCanonicalName(), "getInstance");
                    analyticsApi.initialize(initialization, new ConfigurationCallback() {
                        @Override
                        public void onSuccess() {
                            try {
                                FonLog.printDebug(logClass, logTag, "Starting dynamic analytics");
                                analyticsApi.start();
                            } catch (NotInitializedException ex) {
                                FonLog.printError(logClass, logTag, "Analytics dynamic is not initialized", ex);
                                // This fallback starts yet another thread for the bundled
                                // implementation, from inside the callback.
                                startStatic(initialization);
                            }
                        }

                        @Override
                        public void onError(NotInitializedException ex) {
                            FonLog.printError(logClass, logTag, "Error starting dynamic analytics", ex);
                            startStatic(initialization);
                        }
                    });
                } catch (Exception ex) {
                    FonLog.printError(logClass, logTag, "No dynamic analytics found", ex);
                    startStatic(initialization);
                }
            }
        }).start();
    }

    private void startStatic(@NonNull final Initialization initialization) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Overwrites any instance the dynamic path stored, so later reads of analyticsApi
                // see the bundled one.
                analyticsApi = com.torsarix.analytics.AnalyticsManager.getInstance();
                analyticsApi.initialize(initialization, new ConfigurationCallback() {
                    @Override
                    public void onSuccess() {
                        try {
                            FonLog.printDebug(logClass, logTag, "Starting static analytics");
                            analyticsApi.start();
                        } catch (NotInitializedException ex) {
                            FonLog.printError(logClass, logTag, "Analytics static is not initialized", ex);
                        }
                    }

                    @Override
                    public void onError(NotInitializedException ex) {
                        FonLog.printError(logClass, logTag, "Error starting static analytics", ex);
                    }
                });
            }
        }).start();
    }

    public void start(@NonNull Initialization initialization, Boolean enable) {
        // A null flag counts as enabled. Only an explicit false skips starting analytics.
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
