package com.torsarix.provisioningsdk.util;

import com.torsarix.provisioningsdk.model.Anp;
import com.torsarix.provisioningsdk.model.found.AnpFound;

import java.util.List;

public class AnpUtil {
    private AnpUtil() {

    }

    /**
     * Returns an Anp of the provided List whether the source Anp's BSSID is matching the filter bssid
     *
     * @param source Set of Anps to search through
     * @param bssid  BSSID string filter
     * @return top level wrapper with the Anp in case one is found
     */
    public static AnpFound findBssidOnAnpList(final List<Anp> source, final String bssid) {
        // Null list or null filter gives the not-found wrapper, never null.
        if (source != null && bssid != null) {
            for (Anp anp : source) {
                // The first match in list order wins; entries with a null BSSID are skipped and
                // the comparison is case-sensitive.
                if (anp.getBssid() != null && anp.getBssid().equals(bssid)) return new AnpFound(true, anp);
            }
        }
        return new AnpFound(false, null);
    }
}
