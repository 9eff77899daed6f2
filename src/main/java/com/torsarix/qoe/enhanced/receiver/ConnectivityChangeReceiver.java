/*
 * Turns connectivity broadcasts into Wi-Fi connect and disconnect analytics events sent through
 * AmazonEventManager. Each broadcast compares the current SSID from WifiManager with the SSID held
 * in this receiver's fields. When they differ, it records a disconnect for the old network and a
 * connect for the new one. When the SSID is unchanged, or no connection info is available, the
 * MIN_TS window limits repeated connect and disconnect events.
 */
package com.torsarix.qoe.enhanced.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.torsarix.qoe.enhanced.event.AmazonEventManager;
import com.torsarix.qoe.enhanced.event.Attribute;
import com.torsarix.qoe.enhanced.event.Event;
import com.torsarix.qoe.enhanced.util.FonLog;

import java.util.EnumMap;
import java.util.Map;

public class ConnectivityChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "CON_CHNG_RECVR";
    private static final String UNKNOWN_SSID = "<unknown ssid>";
    private static final String UNKNOWN_BSSID = "<unknown bssid>";
    /**
     * Minimum gap of 30,000 ms between two connect events for the same network, and between two
     * disconnect events in the no-info branch.
     */
    private static final long MIN_TS = 30 * 1000;
    private long lastConnectionTs = 0;
    private long lastDisconnectionTs = 0;
    /**
     * These starting values match no real SSID, so the first broadcast with any SSID takes the
     * changed-network path. Because "-" is not UNKNOWN_SSID, that first pass also records a
     * disconnect for "-".
     */
    private String previousSsid = "-";
    private String previousBssid = "-";

    @Override
    public void onReceive(Context context, Intent intent) {
        WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        SupplicantState ss = mWifiManager.getConnectionInfo().getSupplicantState();
        WifiInfo info = mWifiManager.getConnectionInfo();
        long timestamp = System.currentTimeMillis();

        if (info != null) {
            String newSsid = info.getSSID();
            String newBssid = info.getBSSID();
            String rssi = info.getRssi() + "";

            if (!previousSsid.equals(newSsid)) {
                if (!previousSsid.equals(UNKNOWN_SSID)) {
                    trackDisconnectEvent(context, previousBssid, previousSsid);

                    FonLog.d(TAG, "DISCONNECTED TO " + previousSsid);

                    // Resetting to the unknown markers means the next broadcast for a network is
                    // seen as a change and produces a connect.
                    previousSsid = UNKNOWN_SSID;
                    previousBssid = UNKNOWN_BSSID;
                    lastDisconnectionTs = timestamp;
                }

                // A connect is recorded only once the supplicant has completed association and the
                // SSID is known; otherwise the fields stay at the unknown markers.
                if (ss.equals(SupplicantState.COMPLETED) && !newSsid.equals(UNKNOWN_SSID)) {
                    trackConnectEvent(context, newBssid, newSsid, rssi);

                    FonLog.d(TAG, "CONNECTED TO " + newSsid);

                    previousSsid = newSsid;
                    previousBssid = newBssid;
                    lastConnectionTs = timestamp;
                }
            } else {
                // Example: connected at t = 0 ms. A broadcast for the same SSID at 10,000 ms
                // records nothing; one at 45,000 ms records a connect again and moves
                // lastConnectionTs to 45,000.
                if (ss.equals(SupplicantState.COMPLETED) && (timestamp - lastConnectionTs >= MIN_TS)) {
                    trackConnectEvent(context, previousBssid, previousSsid, rssi);

                    FonLog.d(TAG, "RECONNECTED TO " + previousSsid);

                    lastConnectionTs = timestamp;
                }
            }
        } else if (ss.equals(SupplicantState.DISCONNECTED) && (timestamp - lastDisconnectionTs >= MIN_TS)) {
            // Reached only when there is no connection info. The previous fields may already hold
            // the unknown markers, and those are then sent as the disconnected network.
            trackDisconnectEvent(context, previousBssid, previousSsid);

            FonLog.d(TAG, "DISCONNECTED TO " + previousSsid);

            previousSsid = UNKNOWN_SSID;
            previousBssid = UNKNOWN_BSSID;
            lastDisconnectionTs = timestamp;
        }
    }

    private void trackConnectEvent(Context context, String bssid, String ssid, String rssi) {
        // The EnumMap keeps attributes in Attribute declaration order, and RSSI is sent as the
        // decimal string built in onReceive.
        Map<Attribute, String> attributeMap = new EnumMap<>(Attribute.class);
        attributeMap.put(Attribute.BSSID, bssid);
        attributeMap.put(Attribute.SSID, ssid);
        attributeMap.put(Attribute.RSSI, rssi);

        AmazonEventManager.getInstance(context).record(Event.EVENT_WIFI_CONNECT, attributeMap);
    }

    private void trackDisconnectEvent(Context context, String bssid, String ssid) {
        Map<Attribute, String> attributeMap = new EnumMap<>(Attribute.class);
        attributeMap.put(Attribute.BSSID, bssid);
        attributeMap.put(Attribute.SSID, ssid);

        AmazonEventManager.getInstance(context).record(Event.EVENT_WIFI_DISCONNECT, attributeMap);
    }
}
