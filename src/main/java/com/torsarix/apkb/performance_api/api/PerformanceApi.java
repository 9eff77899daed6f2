package com.torsarix.apkb.performance_api.api;

import android.support.annotation.NonNull;

import com.torsarix.apkb.performance_api.exception.NotInitializedException;
import com.torsarix.apkb.performance_api.models.ConfigurationCallback;
import com.torsarix.apkb.performance_api.models.Initialization;
import com.torsarix.apkb.performance_api.models.SessionReport;

/**
 * Lifecycle is initialize, then start and stop. Initialize is asynchronous, so start, stop and
 * getCurrentSessionReport belong after ConfigurationCallback.onSuccess. Failures come as the
 * performance_api NotInitializedException.
 */
public interface PerformanceApi {
    /**
     * Must be called first before commencing any work
     * The initialize asynchronously initializes everything and calls back when done or on error
     *
     * @param initialization initialization object to describe initialization procedure
     * @param callback       will be called when initialization is completed
     */
    void initialize(@NonNull Initialization initialization, ConfigurationCallback callback);

    /**
     * Starts the execution of PerformanceApi
     *
     * @throws NotInitializedException
     * @requires prior initialization
     */
    void start() throws NotInitializedException;

    /**
     * Stops the execution of PerformanceAPI
     *
     * @throws NotInitializedException
     * @requires prior initialization
     */
    void stop() throws NotInitializedException;

    /**
     * Returns current session report
     *
     * @throws NotInitializedException
     * @requires prior initialization
     */
    SessionReport getCurrentSessionReport() throws NotInitializedException;
}
