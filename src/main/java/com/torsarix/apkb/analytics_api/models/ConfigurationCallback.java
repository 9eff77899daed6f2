package com.torsarix.apkb.analytics_api.models;

import com.torsarix.apkb.analytics_api.exception.NotInitializedException;

/**
 * Callback methods for when the configuration is complete
 */
public interface ConfigurationCallback {

    void onSuccess();
    /**
     * Receives the failure as a value instead of having it thrown.
     */
    void onError(NotInitializedException e);
}
