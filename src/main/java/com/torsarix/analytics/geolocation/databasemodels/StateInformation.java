package com.torsarix.analytics.geolocation.databasemodels;

import com.orm.SugarRecord;

/**
 * The counters LoggerActivity shows, kept in one row. Times are milliseconds since 1970, 0 when
 * the event has not happened yet.
 */
public class StateInformation extends SugarRecord {

    public long lastJobWorkedTime;
    public long locationUpdateTime;
    public long wifiScanTime;
    public long reportCountSubmitted;

    public StateInformation() {
    }

    public void setStateInformation(StateInformation information) {
        this.lastJobWorkedTime = information.lastJobWorkedTime;
        this.locationUpdateTime = information.locationUpdateTime;
        this.wifiScanTime = information.wifiScanTime;
        this.reportCountSubmitted = information.reportCountSubmitted;
    }
}
