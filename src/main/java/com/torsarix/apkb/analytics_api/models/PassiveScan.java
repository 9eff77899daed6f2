package com.torsarix.apkb.analytics_api.models;

/**
 * The latest passive scan: the Wi-Fi model and the serving cell.
 */
public interface PassiveScan {

    WifiModel getWifiModel();

    CellNetwork getCellNetwork();
}
