package com.torsarix.apkb.qoe_api.model;

/**
 * A network that QoE should prefer. A null bssid matches the whole ssid. Stored with Gson as the
 * fields ssid, bssid and timestamp.
 */
public class WhitelistedNetwork {
    private String ssid;
    private String bssid;
    private long timestamp;

    public WhitelistedNetwork(String ssid, String bssid, long timestamp) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.timestamp = timestamp;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
