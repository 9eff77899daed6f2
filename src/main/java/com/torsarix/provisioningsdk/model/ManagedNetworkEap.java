/*
 * Response variant with two lists beside the inherited network type: EapCaCertificate entries and
 * EapSsid entries. Nothing in this class links the two lists, so any pairing between certificates
 * and SSIDs is left to callers. Both start null, and the setters keep the caller's list objects
 * rather than copies.
 */
package com.torsarix.provisioningsdk.model;

import android.support.annotation.NonNull;

import com.torsarix.connectivity.android.model.ManagedNetworkType;
import com.torsarix.provisioningsdk.model.swagger.EapCaCertificate;
import com.torsarix.provisioningsdk.model.swagger.EapSsid;

import java.util.List;

public class ManagedNetworkEap extends ManagedNetworkResponse {
    private List<EapCaCertificate> eapCaCertificateList;
    private List<EapSsid> eapSsidList;

    public ManagedNetworkEap(@NonNull ManagedNetworkType managedNetworkType) {
        super(managedNetworkType);
    }

    public List<EapCaCertificate> getEapCaCertificateList() {
        return eapCaCertificateList;
    }

    public List<EapSsid> getEapSsidList() {
        return eapSsidList;
    }

    public void setEapCaCertificateList(List<EapCaCertificate> eapCaCertificateList) {
        this.eapCaCertificateList = eapCaCertificateList;
    }

    public void setEapSsidList(List<EapSsid> eapSsidList) {
        this.eapSsidList = eapSsidList;
    }
}
