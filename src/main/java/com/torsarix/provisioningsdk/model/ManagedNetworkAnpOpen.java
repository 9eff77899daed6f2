/*
 * Response variant carrying one Anp beside the network type inherited from ManagedNetworkResponse.
 * The Anp starts null and is filled only through setAnp.
 */
package com.torsarix.provisioningsdk.model;

import android.support.annotation.NonNull;

import com.torsarix.connectivity.android.model.ManagedNetworkType;

public class ManagedNetworkAnpOpen extends ManagedNetworkResponse {
    private Anp anp;

    public ManagedNetworkAnpOpen(@NonNull ManagedNetworkType managedNetworkType) {
       super(managedNetworkType);
    }

    public Anp getAnp() {
        return anp;
    }

    public void setAnp(Anp anp) {
        this.anp = anp;
    }
}
