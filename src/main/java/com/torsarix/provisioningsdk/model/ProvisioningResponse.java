/*
 * Groups three lists from a provisioning result: Vnp entries, Anp entries and QoeProfile entries.
 * There are no setters, so the references are fixed at construction. The getters return those same
 * list objects, so their contents can change through them.
 */
package com.torsarix.provisioningsdk.model;

import android.support.annotation.NonNull;

import com.torsarix.provisioningsdk.model.swagger.QoeProfile;
import com.torsarix.provisioningsdk.model.swagger.Vnp;

import java.util.List;

public class ProvisioningResponse {
    @NonNull
    private List<Vnp> vnps;
    @NonNull
    private List<Anp> anps;
    @NonNull
    private List<QoeProfile> qoeProfiles;

    public ProvisioningResponse(@NonNull List<Vnp> vnps, @NonNull List<Anp> anps, @NonNull List<QoeProfile> qoeProfiles) {
        this.vnps = vnps;
        this.anps = anps;
        this.qoeProfiles = qoeProfiles;
    }

    @NonNull
    public List<Anp> getAnps() {
        return anps;
    }

    @NonNull
    public List<QoeProfile> getQoeProfiles() {
        return qoeProfiles;
    }

    @NonNull
    public List<Vnp> getVnps() {
        return vnps;
    }

}
