package com.github.pwittchen.reactivewifi;

import android.net.wifi.WifiManager;

/**
 * Stand-in for ReactiveWifi's WifiState (com.github.pwittchen:reactivewifi-rx2, not served): the
 * Wi-Fi radio states of WifiManager.WIFI_STATE_* with a description.
 */
public enum WifiState {
    DISABLING(WifiManager.WIFI_STATE_DISABLING, "disabling"),
    DISABLED(WifiManager.WIFI_STATE_DISABLED, "disabled"),
    ENABLING(WifiManager.WIFI_STATE_ENABLING, "enabling"),
    ENABLED(WifiManager.WIFI_STATE_ENABLED, "enabled"),
    UNKNOWN(WifiManager.WIFI_STATE_UNKNOWN, "unknown");

    public final int state;
    public final String description;

    WifiState(int state, String description) {
        this.state = state;
        this.description = description;
    }

    public static WifiState fromState(int state) {
        for (WifiState wifiState : values()) {
            if (wifiState.state == state) {
                return wifiState;
            }
        }
        return UNKNOWN;
    }
}
