/*
 * Abstract base of the response variants. It owns the network type, which is set at construction
 * and can be replaced through setManagedNetworkType; subclasses add their own payload fields.
 */
package com.torsarix.provisioningsdk.model;

import android.support.annotation.NonNull;

import com.torsarix.connectivity.android.model.ManagedNetworkType;

public abstract class ManagedNetworkResponse {
    @NonNull
    private ManagedNetworkType managedNetworkType;

    public ManagedNetworkResponse(@NonNull ManagedNetworkType managedNetworkType){
        this.managedNetworkType = managedNetworkType;
    }

    @NonNull
    public ManagedNetworkType getManagedNetworkType() {
        return managedNetworkType;
    }

    public void setManagedNetworkType(@NonNull ManagedNetworkType managedNetworkType) {
        this.managedNetworkType = managedNetworkType;
    }
}
