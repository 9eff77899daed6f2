package com.torsarix.performance.models;

import android.support.annotation.Keep;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

import java.io.Serializable;

/**
 * Row model for one Wi-Fi state seen during a session: a supplicant state name or one of the
 * library's own (CONNECTIVITY_EXISTS, NO_CONNECTIVITY, BLACKLIST), with when and where it was
 * seen. sessionReport refers to the stored report by its _id; it stays null for states stored on
 * their own.
 */
@Keep
public class WifiStateImpl extends BaseModel implements Serializable {

    long _id;
    ForeignKeyContainer<SessionReportImpl> sessionReport;
    String state;
    long timestamp;
    String bssid;
    String ssid;

    public WifiStateImpl() {
    }

    public WifiStateImpl(String state, long timestamp, String ssid, String bssid) {
        this.state = state;
        this.timestamp = timestamp;
        this.ssid = ssid;
        this.bssid = bssid;
    }

    /**
     * The report must be stored first, since only its _id is kept.
     */
    public void associateSessionReport(SessionReportImpl sessionReport) {
        this.sessionReport = FlowManager.getContainerAdapter(SessionReportImpl.class)
                .toForeignKeyContainer(sessionReport);
    }

    public String getState() {
        return state;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getBssid() {
        return bssid;
    }

    public String getSsid() {
        return ssid;
    }
}
