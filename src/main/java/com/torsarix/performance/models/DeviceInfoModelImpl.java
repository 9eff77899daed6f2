package com.torsarix.performance.models;

import android.support.annotation.Keep;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * Row model for the device a session report was measured on. osVersion is the primary key, so
 * reports from the same OS version share one row.
 */
@Keep
public class DeviceInfoModelImpl extends BaseModel implements Serializable {

    String userId;
    String manufacturer;
    String model;
    String platform;
    String platformVersion;
    String osVersion;

    public DeviceInfoModelImpl() {
    }

    public DeviceInfoModelImpl(String userId, String manufacturer, String model, String osVersion,
                               String platform, String platformVersion) {
        this.userId = userId;
        this.manufacturer = manufacturer;
        this.model = model;
        this.osVersion = osVersion;
        this.platform = platform;
        this.platformVersion = platformVersion;
    }

    public String getUserId() {
        return userId;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }
}
