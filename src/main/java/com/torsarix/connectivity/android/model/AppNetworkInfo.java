package com.torsarix.connectivity.android.model;

/**
 * Type and state of the device's active network.
 */
public class AppNetworkInfo {

    public enum NETWORK_TYPE {
        WIFI, MOBILE, OTHER
    }

    private final NETWORK_TYPE networkType;
    private final boolean connected;

    public AppNetworkInfo(NETWORK_TYPE networkType, boolean connected) {
        this.networkType = networkType;
        this.connected = connected;
    }

    public NETWORK_TYPE getNetworkType() {
        return networkType;
    }

    public boolean isConnected() {
        return connected;
    }
}
