/*
 * Declares the analytics contract: a caller passes an Initialization to initialize and learns the
 * result through the ConfigurationCallback, while start, stop and getPassiveScan declare
 * NotInitializedException for use before setup.
 */
package com.torsarix.apkb.analytics_api.api;

import android.support.annotation.NonNull;

import com.torsarix.apkb.analytics_api.exception.NotInitializedException;
import com.torsarix.apkb.analytics_api.models.ConfigurationCallback;
import com.torsarix.apkb.analytics_api.models.Initialization;
import com.torsarix.apkb.analytics_api.models.PassiveScan;

/**
 * Interface for handling the analytics functionality
 */
public interface AnaliticsApi {

    // Getters
    PassiveScan getPassiveScan() throws NotInitializedException;

    // Functionality
    void start() throws NotInitializedException;
    void stop() throws NotInitializedException;
    /**
     * Declares no checked exception, so configuration failures can only reach the caller through
     * the callback's onError.
     */
    void initialize(@NonNull Initialization initialization, ConfigurationCallback configurationCallback);

    boolean isRunning();



}
