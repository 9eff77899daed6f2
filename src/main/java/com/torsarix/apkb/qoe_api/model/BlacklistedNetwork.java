package com.torsarix.apkb.qoe_api.model;

/**
 * A network that QoE must not propose. Stored with Gson as the fields ssid and bssid.
 */
public class BlacklistedNetwork {
    private String ssid;
    private String bssid;

    public BlacklistedNetwork(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }
}
