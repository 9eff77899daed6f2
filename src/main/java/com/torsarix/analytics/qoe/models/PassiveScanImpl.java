package com.torsarix.analytics.qoe.models;

import com.torsarix.analytics.qoe.models.wifi.WifiModelImpl;
import com.torsarix.apkb.analytics_api.models.CellNetwork;
import com.torsarix.apkb.analytics_api.models.PassiveScan;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;

/**
 * One passive scan: the scored Wi-Fi model, the serving cell and the activities known when it was
 * taken.
 */
public class PassiveScanImpl implements PassiveScan {

    private WifiModelImpl wifiModel;
    private CellNetwork cellNetwork;
    private ArrayList<DetectedActivity> lastKnownDetectedActivities;

    public PassiveScanImpl(WifiModelImpl wifiModel, CellNetwork cellNetwork,
                           ArrayList<DetectedActivity> lastKnownDetectedActivities) {
        this.wifiModel = wifiModel;
        this.cellNetwork = cellNetwork;
        this.lastKnownDetectedActivities = lastKnownDetectedActivities;
    }

    @Override
    public WifiModelImpl getWifiModel() {
        return wifiModel;
    }

    public void setWifiModel(WifiModelImpl wifiModel) {
        this.wifiModel = wifiModel;
    }

    @Override
    public CellNetwork getCellNetwork() {
        return cellNetwork;
    }

    public void setCellNetwork(CellNetwork cellNetwork) {
        this.cellNetwork = cellNetwork;
    }

    public ArrayList<DetectedActivity> getLastKnownDetectedActivities() {
        return lastKnownDetectedActivities;
    }

    public void setLastKnownDetectedActivities(ArrayList<DetectedActivity> lastKnownDetectedActivities) {
        this.lastKnownDetectedActivities = lastKnownDetectedActivities;
    }
}
