/*
 * Response variant pairing the inherited network type with a single Anp. It has the same shape as
 * ManagedNetworkAnpOpen, and the two differ only in class. The Anp stays null until setAnp runs.
 */
package com.torsarix.provisioningsdk.model;

import android.support.annotation.NonNull;

import com.torsarix.connectivity.android.model.ManagedNetworkType;

public class ManagedNetworkAnpWpa extends ManagedNetworkResponse {
    private Anp anp;

    public ManagedNetworkAnpWpa(@NonNull ManagedNetworkType managedNetworkType) {
        super(managedNetworkType);
    }

    public Anp getAnp() {
        return anp;
    }

    public void setAnp(Anp anp) {
        this.anp = anp;
    }
}
