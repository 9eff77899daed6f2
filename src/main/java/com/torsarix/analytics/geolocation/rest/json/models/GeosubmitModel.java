package com.torsarix.analytics.geolocation.rest.json.models;

import java.util.List;

/**
 * One report: where (position), what was seen (Wi-Fi access points, serving cell, activities) and
 * who saw it. The field names are the JSON keys (see LoggerActivity's sample report).
 */
public class GeosubmitModel {

    public int version;
    public String configVersion;
    public String libraryVersion;
    public String appPackage;
    public String appVersion;
    public Long timestamp;
    public LocationModel position;
    public List<WifiAccessPointModel> wifiAccessPoints;
    public DeviceInfoModel deviceInfo;
    public CellNetworkModel cellNetwork;
    public ActivitiesModel activities;

    public GeosubmitModel(int version, String configVersion, String libraryVersion, String appPackage,
                          String appVersion, Long timestamp, LocationModel position,
                          List<WifiAccessPointModel> wifiAccessPoints, DeviceInfoModel deviceInfo,
                          CellNetworkModel cellNetwork, ActivitiesModel activities) {
        this.version = version;
        this.configVersion = configVersion;
        this.libraryVersion = libraryVersion;
        this.appPackage = appPackage;
        this.appVersion = appVersion;
        this.timestamp = timestamp;
        this.position = position;
        this.wifiAccessPoints = wifiAccessPoints;
        this.deviceInfo = deviceInfo;
        this.cellNetwork = cellNetwork;
        this.activities = activities;
    }
}
