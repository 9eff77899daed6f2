package com.torsarix.connectivity.android.model;

import android.net.wifi.hotspot2.pps.Credential;
import android.support.annotation.RequiresApi;

/**
 * A Passpoint profile that logs in with the SIM card (EAP-SIM).
 */
public class WifiNetworkPasspointSimCredential extends WifiNetworkPasspoint {

    private static final int EAP_SIM = 18;

    private String imsi;

    public WifiNetworkPasspointSimCredential() {
    }

    public WifiNetworkPasspointSimCredential(WifiNetworkPasspointSimCredential other) {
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
        simCredential.setEapType(EAP_SIM);
        credential.setSimCredential(simCredential);
    }
}
