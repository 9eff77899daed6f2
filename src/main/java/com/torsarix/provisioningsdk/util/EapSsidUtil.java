package com.torsarix.provisioningsdk.util;

import com.torsarix.provisioningsdk.model.found.EapSsidFound;
import com.torsarix.provisioningsdk.model.swagger.EapSsid;

import java.util.List;

public class EapSsidUtil {
    private EapSsidUtil() {

    }

    /**
     * Returns an EapSsid in case one of the filterSsidId matches one of the SSIDs found on the passed in eapSSIDs list
     *
     * @param  eapSSIDs list to filter
     * @param  filterSsidId Ssid Id to search in the eapSSIDs list
     * @return optional EapSsid or not found
     */
    public static EapSsidFound findSsidOnEapSsidList(List<EapSsid> eapSSIDs, String filterSsidId) {
        // A null list or null filter returns the not-found wrapper.
        if (eapSSIDs != null && filterSsidId != null) {
            for (EapSsid eapSsid : eapSSIDs) {
                // The first entry in list order whose SSID id equals the filter wins; entries
                // without an SSID or an id are skipped.
                if (eapSsid.getSsid() != null && filterSsidId.equals(eapSsid.getSsid().getId())) return new EapSsidFound(true, eapSsid );
            }
        }

        return new EapSsidFound(false, null);
    }
}
