/*
 * Builders that turn network, portal and session details into String-keyed attribute maps. Each
 * builder collects values through its constructor. NetworkBuilder and SessionBuilder also have
 * chained setters that return the same builder. build() then copies the values into a new HashMap.
 * Required keys are always written, even when null or zero. Optional keys are left out when unset:
 * a signal of 0, a null or empty vnps array, a null hotspotOwner, or a bssid that is null, empty
 * or equal to nullBssid.
 */
package com.torsarix.sdk.util;

import java.util.HashMap;
import java.util.Map;

public class EventAttributeUtil {

    /**
     * Placeholder BSSID that counts as missing. Every build() skips the bssid key when the value
     * matches it, ignoring case.
     */
    private final static String nullBssid = "00:00:00:00:00:00";

    private EventAttributeUtil() {

    }

    /**
     * Attributes for a network connection attempt. The three codes default to 0 and are always
     * written, so an unset code looks the same as an explicit 0.
     */
    public static class NetworkBuilder {
        String ssid;
        String bssid;
        int signal;
        int responseCode;
        int internalCode;
        int fonResponseCode;

        public NetworkBuilder(String ssid, String bssid) {
            this.ssid = ssid;
            this.bssid = bssid;
        }

        public NetworkBuilder signal(int signal) {
            this.signal = signal;
            return this;
        }

        public NetworkBuilder responseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public NetworkBuilder internalCode(int internalCode) {
            this.internalCode = internalCode;
            return this;
        }

        public NetworkBuilder fonResponseCode(int fonResponseCode) {
            this.fonResponseCode = fonResponseCode;
            return this;
        }

        /**
         * Returns a raw Map and creates a new one on each call, so two builds give independent
         * maps. E.g. with signal 0 and bssid equal to nullBssid, the map holds only ssid and the
         * three codes.
         */
        public Map build() {
            Map<String, Object> networkMap = new HashMap<>();
            networkMap.put("ssid", ssid);
            networkMap.put("responseCode", responseCode);
            networkMap.put("internalCode", internalCode);
            networkMap.put("fonResponseCode", fonResponseCode);

            // Zero also means "not set" here, so a real signal reading of 0 is dropped as well.
            if (signal != 0) {
                networkMap.put("signal", signal);
            }
            if (bssid != null && !bssid.isEmpty() && !bssid.equalsIgnoreCase(nullBssid)) {
                networkMap.put("bssid", bssid);
            }
            return networkMap;
        }
    }

    /**
     * Portal attributes. ssid and portal are always present, even when null. bssid is added only
     * when it is usable.
     */
    public static class FqdnBuilder {
        String ssid;
        String bssid;
        String portal;

        public FqdnBuilder(String ssid, String bssid, String portal) {
            this.ssid = ssid;
            this.bssid = bssid;
            this.portal = portal;
        }

        public Map build() {
            Map<String, Object> networkMap = new HashMap<>();
            networkMap.put("ssid", ssid);
            networkMap.put("portal", portal);

            if (bssid != null && !bssid.isEmpty() && !bssid.equalsIgnoreCase(nullBssid)) {
                networkMap.put("bssid", bssid);
            }
            return networkMap;
        }
    }

    /**
     * Session attributes. Timing, byte counts and signal come through the constructor;
     * hotspotOwner and vnps come through optional chained setters.
     */
    public static class SessionBuilder {
        String ssid;
        String bssid;
        long start;
        long end;
        long totalBytesDL;
        long totalBytesUL;
        int signal;
        String hotspotOwner;
        String[] vnps;

        public SessionBuilder(String ssid, String bssid, int signal, long start, long end, long totalBytesDL, long totalBytesUL) {
            this.ssid = ssid;
            this.bssid = bssid;
            this.signal = signal;
            this.start = start;
            this.end = end;
            this.totalBytesDL = totalBytesDL;
            this.totalBytesUL = totalBytesUL;
        }


        public SessionBuilder hotspotOwner(String hotspotOwner) {
            this.hotspotOwner = hotspotOwner;
            return this;
        }

        /**
         * Keeps the caller's array reference, and build() puts that same array into the map. Later
         * changes to the array therefore show up in built maps.
         */
        public SessionBuilder vnps(String[] vnps) {
            this.vnps = vnps;
            return this;
        }

        /**
         * start and end are written as given, with no check that end comes after start.
         */
        public Map build() {

            Map<String, Object> sessionMap = new HashMap<>();
            sessionMap.put("ssid", ssid);
            sessionMap.put("start", start);
            sessionMap.put("end", end);
            sessionMap.put("totalBytesDL", totalBytesDL);
            sessionMap.put("totalBytesUL", totalBytesUL);

            if (signal != 0) {
                sessionMap.put("signal", signal);
            }
            if (hotspotOwner != null) {
                sessionMap.put("hotspotOwner", hotspotOwner);
            }
            // An empty array is treated the same as null and left out.
            if (vnps != null && vnps.length > 0) {
                sessionMap.put("vnps", vnps);
            }
            if (bssid != null && !bssid.isEmpty() && !bssid.equalsIgnoreCase(nullBssid)) {
                sessionMap.put("bssid", bssid);
            }
            return sessionMap;
        }
    }
}
