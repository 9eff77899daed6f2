package com.torsarix.provisioningsdk.util;

import android.support.annotation.Nullable;

import com.torsarix.provisioningsdk.model.HspCredentialProperties;
import com.torsarix.provisioningsdk.model.swagger.Hsp;
import com.torsarix.provisioningsdk.model.swagger.Vnp;
import com.torsarix.provisioningsdk.model.swagger.VnpDetail;

import java.util.List;

public class HspUtil {
    private HspUtil() {

    }

    /**
     * Returns a wrapper containing an HspCredential Property for the requested ssid Not found in the case the ssid does not match any
     *
     * @param ssid to filter
     * @param hspDetail passed in to future reference
     * @param vnps list to filter
     * @return None Not found Wrapper or simple Hsp Credential with prefix and eap anonymous info
     */
    @Nullable
    public static HspCredentialProperties findHspCredentialProperty(final String ssid, final Hsp hspDetail, final List<Vnp> vnps) {
        if (ssid != null &&
                hspDetail != null &&
                hspDetail.getId() != null &&
                vnps != null &&
                !vnps.isEmpty()) {
            // Starts from the HSP-wide username prefix and an empty EAP anonymous identity. The
            // VNP-specific values below replace these only when they are non-null.
            HspCredentialProperties props = new HspCredentialProperties(hspDetail.getUsernamePrefix(), "");
            final Vnp ssidVnp = VnpUtil.getFirstVnpBySsid(vnps, ssid);
            if (ssidVnp != null && hspDetail.getVnpDetails() != null) {
                for (VnpDetail vnpDetail : hspDetail.getVnpDetails())
                    if (vnpDetail.getId().equals(ssidVnp.getId())) {
                        if (vnpDetail.getUsernamePrefix() != null) {
                            props.setUsernamePrefix(vnpDetail.getUsernamePrefix());
                        }
                        if (vnpDetail.getEapAnonymous() != null) {
                            props.setEapAnonymous(vnpDetail.getEapAnonymous());
                        }
                    }
            }
            // An SSID that maps to no VNP still gets the HSP-level defaults. Null is returned only
            // when an input is missing or the VNP list is empty.
            return props;
        }
        return null;
    }
}
