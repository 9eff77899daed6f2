package com.torsarix.analytics.geolocation.rest.json.models;

/**
 * The device a report comes from.
 */
public class DeviceInfoModel {

    public String deviceId;
    public String manufacturer;
    public String model;
    public int sdkInt;
    public String platformName;
    public String platformVersion;

    public DeviceInfoModel(String deviceId, String manufacturer, String model, int sdkInt,
                           String platformName, String platformVersion) {
        this.deviceId = deviceId;
        this.manufacturer = manufacturer;
        this.model = model;
        this.sdkInt = sdkInt;
        this.platformName = platformName;
        this.platformVersion = platformVersion;
    }
}
