/*
 * Declares the analytics tracking contract: string constants for event types and attribute keys,
 * and two track methods that take an event type with or without a string-to-string attribute map.
 */
package com.torsarix.sdk.manager.firehose;

import android.support.annotation.NonNull;

import java.util.HashMap;

public interface FirehoseAnalytics {

    /**
     * Event type names passed as eventType; FirehoseManager treats only the four plain session
     * constants as sessions that skip sampling and trigger an immediate upload.
     */
    interface Event {
        String WPA_SESSION = "wpa.session";
        String OPEN_SESSION = "open.session";
        String EAP_SESSION = "eap.session";
        String WISPR_SESSION = "wispr.session";
        String WISPR_SUCCESS = "wispr.success";
        String WPA_PREFERRED_SESSION = "preferred.wpa.session";
        String OPEN_PREFERRED_SESSION = "preferred.open.session";
        String UNKNOWN_SESSION = "unknown.session";
        String WISPR_ERROR = "wispr.error";
        String OPEN_ERROR = "open.error";
        String EAP_ERROR = "eap.error";
        String WPA_ERROR = "wpa.error";
        String FQDN_ERROR = "fonsdk.fqdn.error";
        String WPA_NO_LOCATION = "wpa.locationError";
        String WIFI_ADAPTER_DISABLED = "fonsdkconnect.wifi.disabled";
        String QOE_LOCATION_SERVICES_DISABLED = "qoe.location.disabled";
        String QOE_LOCATION_PERMISSION_MISSING_OR_DENIED = "qoe.location.missing";
    }

    /**
     * Keys for the attribute map passed with an event.
     */
    interface Attribute {
        String BSSID = "bssid";
        String RESPONSE_CODE = "responseCode";
        String INTERNAL_CODE = "internalCode";
        String FON_RESPONSE_CODE = "fonResponseCode";
        String SSID = "ssid";
        String SIGNAL = "signal";
        String START = "start";
        String END = "end";
        String TOTAL_BYTES_DL = "totalBytesDL";
        String TOTAL_BYTES_UL = "totalBytesUL";
        String VNPS = "vnps";
        String HOTSPOT_OWNER = "hotspotOwner";
        String PORTAL = "portal";
        String FQDN = "fqdn";
    }

    /**
     * eventType is annotated non-null; the attribute map may carry keys from Attribute.
     */
    void track(@NonNull String eventType, HashMap<String, String> attributes);

    void track(@NonNull String eventType);
}
