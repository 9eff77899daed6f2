/*
 * Checked exception declared by most QoeApi calls and handed to QoeInitializedCallback.onError; it
 * is a separate type from the performance_api class of the same name.
 */
package com.torsarix.apkb.qoe_api.exception;

public class NotInitializedException extends Exception {

    /**
     * Protected, so only subclasses or same-package code can create one without a message.
     */
    protected NotInitializedException() {

    }

    public NotInitializedException(String message) {
        super(message);
    }
}
