package com.torsarix.provisioningsdk.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torsarix.provisioningsdk.model.found.CaptivePortalFound;
import com.torsarix.provisioningsdk.model.found.EapSsidFound;
import com.torsarix.provisioningsdk.model.swagger.Vnp;

import java.util.List;

public class VnpUtil {

    private VnpUtil() {

    }

    /**
     * Returns the vnp that holds the provided ssid Id, task validation occur first for CP SSID and then EAP SSID
     * vnps list without results
     * @param source to search for the desired Vnp
     * @param ssidId to filter the passed vnp list
     * @return vnp wrapper or None Not found
     */
    @Nullable
    public static Vnp getFirstVnpBySsid(final List<Vnp> source, final String ssidId) {
        if (source != null && ssidId != null) {
            for(Vnp vnp : source) {
                // Within each VNP, its captive-portal SSIDs are checked before its EAP SSIDs. VNPs
                // are tried in list order, and the first one holding the id is returned.
                CaptivePortalFound cp = CaptivePortalUtil.findSsidOnCaptivePortalList(vnp.getCaptivePortals(), ssidId);
                if (cp.isFound()) return vnp;

                EapSsidFound eapSsid = EapSsidUtil.findSsidOnEapSsidList(vnp.getEapSsids(), ssidId);
                if (eapSsid.isFound()) return vnp;
            }
        }
        // Null when either argument is null or no VNP holds the id.
        return null;
    }

    /**
     * Returns a String array with a VNP Id as each element
     * @param vnps list over which the conversion will be performed over
     * @return array with one VNP per position
     */
    @NonNull
    public static String[] parseListVnpToVnpIdArray(final List<Vnp> vnps) {
        if (vnps != null) {
            // Ids keep the list order, and a VNP without an id leaves a null slot. A null list
            // gives an empty array, never null.
            final String[] vnpIds = new String[vnps.size()];
            for (int i = 0; i < vnps.size(); i++) {
                vnpIds[i] = vnps.get(i).getId();
            }
            return vnpIds;
        }
        return new String[0];
    }
}
