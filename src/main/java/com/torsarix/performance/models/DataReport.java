package com.torsarix.performance.models;

import android.support.annotation.Keep;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Row model for one day of the data tutor: the traffic in bytes since the previous report, in
 * total and split into mobile and Wi-Fi. DataReport_Adapter and DataReport_Container read and
 * write the package-private fields directly.
 */
@Keep
public class DataReport extends BaseModel {

    /**
     * Set by the database on insert; 0 until the row is saved.
     */
    long _id;
    long timestamp;
    long totalTraffic;
    long mobileTraffic;
    long wifiTraffic;

    public DataReport() {
    }

    public DataReport(long timestamp, long totalTraffic, long mobileTraffic, long wifiTraffic) {
        this.timestamp = timestamp;
        this.totalTraffic = totalTraffic;
        this.mobileTraffic = mobileTraffic;
        this.wifiTraffic = wifiTraffic;
    }

    public long get_id() {
        return _id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getTotalTraffic() {
        return totalTraffic;
    }

    public long getMobileTraffic() {
        return mobileTraffic;
    }

    public void setMobileTraffic(long mobileTraffic) {
        this.mobileTraffic = mobileTraffic;
    }

    public long getWifiTraffic() {
        return wifiTraffic;
    }

    public void setWifiTraffic(long wifiTraffic) {
        this.wifiTraffic = wifiTraffic;
    }
}
