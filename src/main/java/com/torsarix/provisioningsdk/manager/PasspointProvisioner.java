/*
 * Builds Passpoint Wi-Fi profiles from server-supplied VNP data and saves them through
 * AndroidConnectivityAPI. For each VNP in vnpsToProvision, savePasspoints expands its hotspots and
 * EAP types into profiles, adds one profile per NAI realm when realms are listed, attaches CA
 * certificates to user-credential profiles, and saves the results. The username and password given
 * to the constructor go only into PEAP and TTLS profiles. The return value counts the profiles
 * whose save reported success, summed over all VNPs.
 */
package com.torsarix.provisioningsdk.manager;

import com.torsarix.connectivity.android.component.AndroidConnectivityAPI;
import com.torsarix.connectivity.android.model.EapMethod;
import com.torsarix.connectivity.android.model.InnerMethodPasspoint;
import com.torsarix.connectivity.android.model.WifiNetworkPasspoint;
import com.torsarix.connectivity.android.model.WifiNetworkPasspointAKACredential;
import com.torsarix.connectivity.android.model.WifiNetworkPasspointSimCredential;
import com.torsarix.connectivity.android.model.WifiNetworkPasspointUserCredential;
import com.torsarix.connectivity.android.util.log.FonLog;
import com.torsarix.connectivity.android.wifi.api.X509CertificateUtil;
import com.torsarix.provisioningsdk.model.swagger.EapCaCertificate;
import com.torsarix.provisioningsdk.model.swagger.EapType;
import com.torsarix.provisioningsdk.model.swagger.Hotspots20;
import com.torsarix.provisioningsdk.model.swagger.Vnp;

import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the credentials and VNP lists in one object, so a single savePasspoints call can use them
 * without further input.
 */
public class PasspointProvisioner {

    private static final String logTag = "com.torsarix.provisioningsdk.manager.c";
    private static final Class logClass = PasspointProvisioner.class;

    /**
     * Copied into every PEAP and TTLS profile; SIM and AKA profiles do not use it.
     */
    private String username;
    private String password;

    /**
     * Not read by savePasspoints; only vnpsToProvision drives provisioning.
     */
    public List<Vnp> vnps;
    /**
     * A null or empty list makes savePasspoints return 0 without touching the connectivity API.
     */
    private List<Vnp> vnpsToProvision;

    // Constructor
    public PasspointProvisioner(String username, String password, List<Vnp> vnps, List<Vnp> vnpsToProvision) {
        this.username = username;
        this.password = password;
        this.vnps = vnps;
        this.vnpsToProvision = vnpsToProvision;
    }

    // Public methods
    public final int savePasspoints() {

        // Counts successful saves across all VNPs. A VNP whose profiles all fail to save adds
        // nothing, so 0 can mean no input or no successful save.
        int savedPasspoints = 0;
        // This list is cleared at the start of each VNP. Each VNP's certificate step and save loop
        // therefore run over that VNP's profiles only.
        List<WifiNetworkPasspoint> wifiNetworkPasspoints = new ArrayList<>();

        // Parse passpoint data
        if (this.vnpsToProvision != null && !this.vnpsToProvision.isEmpty()) {
            // VNPs are processed one at a time, each with its own build, certificate and save
            // steps.
            for (Vnp vnp : this.vnpsToProvision) {
                wifiNetworkPasspoints.clear();
                // A VNP with no hotspot list yields no profiles but still runs the certificate and
                // save steps over the empty list.
                if (vnp.getHotspots20s() != null) {
                    for (Hotspots20 hotspots : vnp.getHotspots20s()) {
                        List<WifiNetworkPasspoint> hotspotPasspoints = new ArrayList<>();
                        // A hotspot with no EAP type list contributes no profiles.
                        if (hotspots.getEapTypes() != null) {
                            for (EapType eapType : hotspots.getEapTypes()) {
                                // Profiles for one EAP type are collected here and then appended
                                // in order, so the final order is hotspot, then EAP type, then
                                // realm.
                                List<WifiNetworkPasspoint> eapTypePasspoints = new ArrayList<>();
                                // Initialize a WifiNetworkPasspoint
                                WifiNetworkPasspoint wifiNetworkPasspoint = null;
                                // valueOf throws for an id that matches no EapMethod constant, and
                                // that exception is not caught here, so it ends the whole call. A
                                // constant without a case below leaves the profile null, and that
                                // EAP type is skipped.
                                switch (EapMethod.valueOf(eapType.getId())) {
                                    case PEAP:
                                        wifiNetworkPasspoint = new WifiNetworkPasspointUserCredential(
                                                this.username,
                                                this.password,
                                                EapMethod.PEAP, InnerMethodPasspoint.fromServerInnerMethod(eapType.getInnerMethod()));
                                        break;
                                    case TTLS:
                                        wifiNetworkPasspoint = new WifiNetworkPasspointUserCredential(this.username,
                                                this.password,
                                                EapMethod.TTLS,
                                                InnerMethodPasspoint.fromServerInnerMethod(eapType.getInnerMethod()));
                                        break;
                                    case SIM:
                                        // SIM and AKA profiles take no username or password; they
                                        // get only the literal IMSI "*".
                                        wifiNetworkPasspoint = new WifiNetworkPasspointSimCredential();
                                        ((WifiNetworkPasspointSimCredential) wifiNetworkPasspoint).setImsi("*");
                                        break;
                                    case AKA:
                                        wifiNetworkPasspoint = new WifiNetworkPasspointAKACredential();
                                        ((WifiNetworkPasspointAKACredential) wifiNetworkPasspoint).setImsi("*");
                                        break;
                                }
                                // The profile built here serves as a template: it gets the
                                // hotspot's FQDN, friendly name and roaming OIs before the realm
                                // step.
                                if (wifiNetworkPasspoint != null) {
                                    wifiNetworkPasspoint.setFqdn(hotspots.getDomain());
                                    wifiNetworkPasspoint.setFriendlyName(hotspots.getFriendlyName());
                                    wifiNetworkPasspoint.setRoamingConsortiumOis(hotspots.getRoamingOis());

                                    // Example: EAP types TTLS and SIM with realm names [a, b] give
                                    // four profiles (TTLS/a, TTLS/b, SIM/a, SIM/b). With no realm
                                    // names, they give two profiles whose realm is the hotspot
                                    // domain.
                                    if (hotspots.getNaiRealmNames() != null && !hotspots.getNaiRealmNames().isEmpty()) {
                                        for (int i = 0; i < hotspots.getNaiRealmNames().size(); i++) {
                                            WifiNetworkPasspoint wifiNetworkPasspointItem = null;
                                            // Each realm gets its own object, built with the copy
                                            // constructor of the template's credential class, so
                                            // setting the realm does not change the template or
                                            // the other realm entries.
                                            if (wifiNetworkPasspoint instanceof WifiNetworkPasspointUserCredential) {
                                                wifiNetworkPasspointItem = new WifiNetworkPasspointUserCredential((WifiNetworkPasspointUserCredential) wifiNetworkPasspoint);
                                            }
                                            if (wifiNetworkPasspoint instanceof WifiNetworkPasspointSimCredential) {
                                                wifiNetworkPasspointItem = new WifiNetworkPasspointSimCredential((WifiNetworkPasspointSimCredential) wifiNetworkPasspoint);
                                            }
                                            if (wifiNetworkPasspoint instanceof WifiNetworkPasspointAKACredential) {
                                                wifiNetworkPasspointItem = new WifiNetworkPasspointAKACredential((WifiNetworkPasspointAKACredential) wifiNetworkPasspoint);
                                            }
                                            // Realms are taken in list order, and each item gets
                                            // the realm at its own index.
                                            wifiNetworkPasspointItem.setRealm(hotspots.getNaiRealmNames().get(i));
                                            wifiNetworkPasspointItem.setFriendlyName(wifiNetworkPasspointItem.getFriendlyName());
                                            eapTypePasspoints.add(wifiNetworkPasspointItem);
                                        }
                                    } else {
                                        // Without realm names the template itself is stored, with
                                        // the domain as its realm, so FQDN and realm are equal.
                                        wifiNetworkPasspoint.setRealm(hotspots.getDomain());
                                        eapTypePasspoints.add(wifiNetworkPasspoint);
                                    }
                                }
                                hotspotPasspoints.addAll(eapTypePasspoints);
                            }
                            // Adds this hotspot's profiles to the per-VNP list that the
                            // certificate and save steps below read.
                            wifiNetworkPasspoints.addAll(hotspotPasspoints);
                        }
                    }
                }

                // Add certificates
                if (vnp.getEapCaCertificates() != null) {
                    // Every certificate is applied to every user-credential profile in turn. With
                    // certificates [c1, c2], each PEAP/TTLS profile ends with c2; if c2 fails to
                    // parse, the exception comes before the setter, so c1 stays.
                    for (EapCaCertificate eapCaCertificate : vnp.getEapCaCertificates()) {
                        for (WifiNetworkPasspoint wifiNetworkPasspoint : wifiNetworkPasspoints) {
                            // SIM and AKA profiles are skipped, so they never receive a CA
                            // certificate.
                            if (wifiNetworkPasspoint instanceof WifiNetworkPasspointUserCredential) {
                                // A certificate that fails to parse is logged and skipped; the
                                // other certificates and profiles are still processed.
                                try {
                                    ((WifiNetworkPasspointUserCredential) wifiNetworkPasspoint).setX509Certificate(X509CertificateUtil.getX509Certificate(eapCaCertificate.getContent()));
                                } catch (CertificateException ex) {
                                    FonLog.printError(logClass, logTag, "An error occurred with certificate from server " + ex.toString());
                                }
                            }
                        }
                    }
                }

                // Add passpoints
                try {
                    // The try wraps the whole loop, so an exception while saving one profile skips
                    // the remaining profiles of this VNP, but the next VNP is still processed.
                    for (WifiNetworkPasspoint wifiNetworkPasspoint : wifiNetworkPasspoints) {
                        // Only a true result is counted; a false return is neither logged nor
                        // retried.
                        if (AndroidConnectivityAPI.saveWifiPasspoint(wifiNetworkPasspoint)) {
                            savedPasspoints++;
                        }
                    }
                } catch (Exception e) {
                    // The exception is logged and not rethrown, so the caller sees only a lower
                    // count.
                    FonLog.printError(logClass, logTag, "An error has occurred while saving the passpoint " + e.toString());
                }
            }
        }
        // The total over all VNPs, for example 4 when the four profiles from the realm example
        // above all save.
        return savedPasspoints;
    }

}
