package com.torsarix.connectivity.android.model;

/**
 * How a network is managed: not at all, by a captive portal, by EAP, or as a user's open or WPA
 * access point.
 */
public enum ManagedNetworkType {
    NONE, CAPTIVE, EAP, OPEN_USER, WPA_USER
}
