package com.torsarix.apkb.qoe_api.model;

/**
 * The action proposed by a QoeAdvice.
 */
public enum Action {
    MAKE_NOTHING,
    CONNECT_TO_WIFI,
    CONNECT_TO_CELLULAR
}
