package com.torsarix.apkb.qoe_api.model;

import com.torsarix.apkb.qoe_api.exception.NotInitializedException;

/**
 * Receives the outcome of QoeApi.initialize. onError carries the qoe_api NotInitializedException.
 */
public interface QoeInitializedCallback {
    /**
     * Is issued when proper initialization has been done
     */
    void onSuccess();

    /**
     * Is issued when initialization has failed
     * @param e: always NotInitializedException
     */
    void onError(NotInitializedException e);
}
