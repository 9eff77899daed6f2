package com.torsarix.analytics.geolocation.rest.json.models;

/**
 * An access point as scanned: age in milliseconds since it was seen, frequency in MHz, signal in
 * dBm, security as the scan's capabilities.
 */
public class WifiAccessPointModel {

    public long age;
    public int frequency;
    public String macAddress;
    public String security;
    public int signalStrength;
    public String ssid;

    public WifiAccessPointModel(long age, int frequency, String macAddress, String security,
                                int signalStrength, String ssid) {
        this.age = age;
        this.frequency = frequency;
        this.macAddress = macAddress;
        this.security = security;
        this.signalStrength = signalStrength;
        this.ssid = ssid;
    }
}
