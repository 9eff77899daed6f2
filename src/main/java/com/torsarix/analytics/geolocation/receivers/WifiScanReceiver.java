package com.torsarix.analytics.geolocation.receivers;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.torsarix.analytics.FonLog;
import com.torsarix.analytics.common.utils.DatabaseUtil;
import com.torsarix.analytics.common.utils.GenericUtils;
import com.torsarix.analytics.common.utils.PermissionUtil;
import com.torsarix.analytics.common.utils.ReportBuilder;
import com.torsarix.analytics.geolocation.databasemodels.StateInformation;
import com.torsarix.analytics.geolocation.rest.json.models.ActivitiesModel;
import com.torsarix.analytics.geolocation.rest.json.models.CellNetworkModel;
import com.torsarix.analytics.geolocation.rest.json.models.LocationModel;
import com.torsarix.analytics.geolocation.rest.json.models.WifiAccessPointModel;
import com.torsarix.analytics.qoe.managers.ActivityRecognitionManager;
import com.torsarix.analytics.qoe.managers.CellManager;
import com.torsarix.analytics.qoe.managers.PassiveScanManager;
import com.torsarix.analytics.qoe.models.cellular.CellModel;
import com.torsarix.analytics.qoe.models.wifi.WifiModelImpl;
import com.torsarix.apkb.analytics_api.models.CellNetwork;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the latest Wi-Fi scan results (no new scan is asked for) into the passive scan and into a
 * stored report, and records the scan time.
 */
public class WifiScanReceiver {

    private static final String TAG = WifiScanReceiver.class.getName();

    public static void onReceiveBackground(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scanResults = wifiManager.getScanResults();
        FonLog.d(TAG, scanResults.size() + " scan results");

        WifiModelImpl wifiModel = new WifiModelImpl(context, scanResults);
        CellNetwork cellNetwork = CellManager.getInstance().obtainCurrentCellNetwork(context);
        PassiveScanManager.getInstance().setContext(context);
        PassiveScanManager.getInstance().setPassiveScan(wifiModel, cellNetwork);

        StateInformation info = DatabaseUtil.getStateInfo();
        info.wifiScanTime = GenericUtils.getTimeStamp();
        LocationModel locationModel = null;
        Location location = lastKnownLocation(context);
        if (location != null) {
            locationModel = new LocationModel(location.getAccuracy(), location.getAltitude(),
                    location.getLatitude(), location.getLongitude(), location.getSpeed());
            info.locationUpdateTime = location.getTime();
        }

        List<WifiAccessPointModel> accessPoints = new ArrayList<>();
        for (ScanResult scanResult : scanResults) {
            // ScanResult.timestamp is microseconds since boot.
            long age = SystemClock.elapsedRealtime() - scanResult.timestamp / 1000;
            accessPoints.add(new WifiAccessPointModel(age, scanResult.frequency, scanResult.BSSID,
                    scanResult.capabilities, scanResult.level, scanResult.SSID));
        }
        CellNetworkModel cellNetworkModel = new CellNetworkModel(((CellModel) cellNetwork).getNetworkType(),
                cellNetwork.getCellId(), cellNetwork.getMcc(), cellNetwork.getMnc(), cellNetwork.getLac(),
                cellNetwork.getSignalStrength(), cellNetwork.getRanQuality(), cellNetwork.getScore());

        ReportBuilder.addReport(context, locationModel, accessPoints, cellNetworkModel, activities());
        DatabaseUtil.updateStateInfo(info);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("UPDATE_UI"));
    }

    private static ActivitiesModel activities() {
        List<DetectedActivity> detectedActivities = ActivityRecognitionManager.getInstance().getLastKnownDetectedActivities();
        if (detectedActivities == null || detectedActivities.isEmpty()) {
            return null;
        }
        Map<Integer, Integer> confidences = new HashMap<>();
        for (DetectedActivity activity : detectedActivities) {
            confidences.put(activity.getType(), activity.getConfidence());
        }
        return new ActivitiesModel(ActivityRecognitionManager.getInstance().getLastActiviyReceivedTime(), confidences);
    }

    private static Location lastKnownLocation(Context context) {
        if (!PermissionUtil.someLocationGranted(context)) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
    }
}
