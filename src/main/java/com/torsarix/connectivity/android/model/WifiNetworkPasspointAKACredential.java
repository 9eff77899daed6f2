package com.torsarix.connectivity.android.model;

import android.net.wifi.hotspot2.pps.Credential;
import android.support.annotation.RequiresApi;

/**
 * A Passpoint profile that logs in with the SIM card (EAP-AKA).
 */
public class WifiNetworkPasspointAKACredential extends WifiNetworkPasspoint {

    private static final int EAP_AKA = 23;

    private String imsi;

    public WifiNetworkPasspointAKACredential() {
    }

    public WifiNetworkPasspointAKACredential(WifiNetworkPasspointAKACredential other) {
        super(other);
        this.imsi = other.imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    @RequiresApi(26)
    @Override
    protected void setCredential(Credential credential) {
        Credential.SimCredential simCredential = new Credential.SimCredential();
        simCredential.setImsi(imsi);
        simCredential.setEapType(EAP_AKA);
        credential.setSimCredential(simCredential);
    }
}
