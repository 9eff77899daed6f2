/*
 * Response variant carrying only the inherited network type, with no payload of its own.
 */
package com.torsarix.provisioningsdk.model;

import android.support.annotation.NonNull;

import com.torsarix.connectivity.android.model.ManagedNetworkType;

public class ManagedNetworkNone extends ManagedNetworkResponse {
    public ManagedNetworkNone(@NonNull ManagedNetworkType managedNetworkType) {
        super(managedNetworkType);
    }
}
