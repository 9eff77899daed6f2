package com.torsarix.connectivity.android.model;

/**
 * EAP methods of a Hotspot 2.0 profile, named as the provisioning server names them.
 */
public enum EapMethod {
    PEAP, TTLS, SIM, AKA
}
