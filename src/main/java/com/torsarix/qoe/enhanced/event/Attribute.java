package com.torsarix.qoe.enhanced.event;

/**
 * The attributes of a QoE analytics event, by their recorded names.
 */
public enum Attribute {
    DETECTED_ACTIVITIES("detected_activities"),
    ON_VEHICLE("on_vehicle"),
    ACTION("action"),
    SSID("ssid"),
    BSSID("bssid"),
    APKB_SCORE("apkb_score"),
    GLOBAL_SCORE("global_score"),
    ON_CACHE("on_cache"),
    RSSI("rssi"),
    ANDROID_OS("android_os"),
    DEVICE_MODEL("device_model"),
    DEVICE_ID("device_id"),
    QOE_VERSION("qoe_version"),
    TIMESTAMP("timestamp");

    private final String value;

    Attribute(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
