package com.torsarix.provisioningsdk.util;

import com.torsarix.provisioningsdk.model.found.CaptivePortalFound;
import com.torsarix.provisioningsdk.model.swagger.CaptivePortal;
import com.torsarix.provisioningsdk.model.swagger.Ssid;

import java.util.ArrayList;
import java.util.List;

public class CaptivePortalUtil {

    private CaptivePortalUtil() {

    }

    /**
     * Returns a found wrapper of the CP owning the passed SSID, in the case the SSID matches otherwise not found
     *
     * @param source CaptivePortal to search on
     * @param ssidId to filter the captive portal SSID list
     * @return top level wrapper with the CaptivePortal in case one is found
     */
    public static CaptivePortalFound findSsidOnCaptivePortal(final CaptivePortal source, final String ssidId) {
        if (source == null) return new CaptivePortalFound(false, null);

        // Wrapping the single portal in a one-element list reuses the list search, so both methods
        // apply the same null and matching rules.
        List<CaptivePortal> captivePortals = new ArrayList<>();
        captivePortals.add(source);
        return findSsidOnCaptivePortalList(captivePortals, ssidId);
    }

    /**
     * Returns a found wrapper of the CP owning the passed SSID, in the case the SSID matches otherwise not found
     *
     * @param source List of CaptivePortal to search on
     * @param ssidId to filter the list of captive portals SSID list
     * @return top level wrapper with the CaptivePortal in case one is found
     */
    public static CaptivePortalFound findSsidOnCaptivePortalList(final List<CaptivePortal> source, final String ssidId) {
        if (source != null && ssidId != null) {
            for (CaptivePortal cp : source) {
                if (cp.getSsids() != null) {
                    for (Ssid ssid : cp.getSsids()) {
                        // Returns the first portal, in list order, that owns an SSID whose id
                        // equals the filter exactly; portals without SSIDs and SSIDs without an id
                        // are skipped.
                        if (ssid.getId() != null && ssid.getId().equals(ssidId)) return new CaptivePortalFound(true, cp);
                    }
                }
            }
        }
        // A null list, a null id or no match all give the not-found wrapper rather than null.
        return new CaptivePortalFound(false, null);
    }
}
