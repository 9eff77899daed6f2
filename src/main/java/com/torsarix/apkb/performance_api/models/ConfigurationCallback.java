package com.torsarix.apkb.performance_api.models;

import com.torsarix.apkb.performance_api.exception.NotInitializedException;

/**
 * Receives the outcome of PerformanceApi.initialize. onError carries this package's
 * NotInitializedException, not the qoe_api one.
 */
public interface ConfigurationCallback {
    /**
     * Is issued when configuration has been done
     */
    void onSuccess();

    /**
     * Is issued when configuration has failed
     *
     * @param e : always NotInitializedException
     */
    void onError(NotInitializedException e);
}
