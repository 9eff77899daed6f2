package com.torsarix.connectivity.android.model;

import android.net.wifi.hotspot2.PasspointConfiguration;
import android.net.wifi.hotspot2.pps.Credential;
import android.net.wifi.hotspot2.pps.HomeSp;
import android.support.annotation.RequiresApi;

import java.util.List;

/**
 * A Hotspot 2.0 (Passpoint) profile: the home service provider and a realm; the subclasses hold
 * the credential.
 */
public abstract class WifiNetworkPasspoint {

    private String fqdn;
    private String friendlyName;
    private List<String> roamingConsortiumOis;
    private String realm;

    protected WifiNetworkPasspoint() {
    }

    /**
     * Copies the FQDN, friendly name and roaming consortium OIs; the realm is set per copy.
     */
    protected WifiNetworkPasspoint(WifiNetworkPasspoint other) {
        this.fqdn = other.fqdn;
        this.friendlyName = other.friendlyName;
        this.roamingConsortiumOis = other.roamingConsortiumOis;
    }

    public void setFqdn(String fqdn) {
        this.fqdn = fqdn;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void setRoamingConsortiumOis(List<String> roamingConsortiumOis) {
        this.roamingConsortiumOis = roamingConsortiumOis;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }

    /**
     * The profile as Android installs it. The OIs are hexadecimal strings, e.g. "5A03BA0000".
     */
    @RequiresApi(26)
    public PasspointConfiguration toPasspointConfiguration() {
        HomeSp homeSp = new HomeSp();
        homeSp.setFqdn(fqdn);
        homeSp.setFriendlyName(friendlyName);
        if (roamingConsortiumOis != null) {
            long[] ois = new long[roamingConsortiumOis.size()];
            for (int i = 0; i < ois.length; i++) {
                ois[i] = Long.parseLong(roamingConsortiumOis.get(i), 16);
            }
            homeSp.setRoamingConsortiumOis(ois);
        }
        Credential credential = new Credential();
        credential.setRealm(realm);
        setCredential(credential);

        PasspointConfiguration configuration = new PasspointConfiguration();
        configuration.setHomeSp(homeSp);
        configuration.setCredential(credential);
        return configuration;
    }

    @RequiresApi(26)
    protected abstract void setCredential(Credential credential);
}
