package com.torsarix.performance.models;

import android.support.annotation.Keep;

import com.torsarix.apkb.performance_api.models.ActiveTestResult;
import com.torsarix.apkb.performance_api.models.PerformanceModel;
import com.torsarix.apkb.performance_api.models.SessionReport;
import com.torsarix.performance.gson.ExcludeGson;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Row model for one Wi-Fi session, from COMPLETED on a BSSID to its end. While the session runs it
 * lives in the cache (CacheManager); when it ends it goes to the database with its device info,
 * performance, active test result and Wi-Fi states. SessionReportImpl_Adapter and
 * SessionReportImpl_Container read and write the package-private fields directly.
 */
@Keep
public class SessionReportImpl extends BaseModel implements Serializable, SessionReport {

    @ExcludeGson
    long _id;
    /**
     * Null until stored: the adapter writes a null version as 6.
     */
    Integer version;
    String configVersion;
    String libraryVersion;
    String appPackage;
    String appVersion;
    long startTimestamp;
    long endTimestamp;
    DeviceInfoModelImpl deviceInfo;
    String ssid;
    String bssid;
    int frequency;
    int channelWidth;
    String capabilities;
    long totalBytesDL;
    long totalBytesUL;
    PerformanceModelImpl performance;
    ActiveTestResultImpl activeTestResult;
    /**
     * Stored in their own table, each row pointing back at this report's _id.
     */
    List<WifiStateImpl> wifiStates;

    /**
     * TrafficStats counters at the session start, kept in the cache only, to compute the session's
     * Wi-Fi bytes when it ends.
     */
    @ExcludeGson
    long startTotalBytesRx;
    @ExcludeGson
    long startTotalBytesTx;
    @ExcludeGson
    long startMobileBytesRx;
    @ExcludeGson
    long startMobileBytesTx;

    public SessionReportImpl() {
    }

    public SessionReportImpl(String bssid, String ssid) {
        this.bssid = bssid;
        this.ssid = ssid;
    }

    /**
     * Folds a new perceived-speed sample into the session's performance: the highest throughputs
     * and link speed, the lowest link speed, and the sample's link speed into the mean. The first
     * sample becomes the performance.
     */
    public void updatePerformanceModel(PerformanceModelImpl sample) {
        if (performance == null) {
            performance = sample;
            return;
        }
        performance.setMaxThroughputDL(Math.max(performance.getMaxThroughputDL(), sample.getMaxThroughputDL()));
        performance.setMaxThroughputUL(Math.max(performance.getMaxThroughputUL(), sample.getMaxThroughputUL()));
        performance.setMaxLinkSpeed(Math.max(performance.getMaxLinkSpeed(), sample.getMaxLinkSpeed()));
        performance.setMinLinkSpeed(Math.min(performance.getMinLinkSpeed(), sample.getMinLinkSpeed()));
        performance.calculateMeanLinkSpeed(sample.getMaxLinkSpeed());
    }

    public void addWifiState(WifiStateImpl wifiState) {
        if (wifiStates == null) {
            wifiStates = new ArrayList<>();
        }
        wifiStates.add(wifiState);
    }

    /**
     * A stored report without states in memory loads them from the database.
     */
    public List<WifiStateImpl> getWifiStates() {
        if ((wifiStates == null || wifiStates.isEmpty()) && _id > 0) {
            wifiStates = SQLite.select()
                    .from(WifiStateImpl.class)
                    .where(WifiStateImpl_Table.sessionReport__id.eq(_id))
                    .queryList();
        }
        return wifiStates;
    }

    public void setWifiStates(List<WifiStateImpl> wifiStates) {
        this.wifiStates = wifiStates;
    }

    public long get_id() {
        return _id;
    }

    public Integer getVersion() {
        return version;
    }

    public String getConfigVersion() {
        return configVersion;
    }

    public void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }

    public String getLibraryVersion() {
        return libraryVersion;
    }

    public void setLibraryVersion(String libraryVersion) {
        this.libraryVersion = libraryVersion;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public DeviceInfoModelImpl getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfoModelImpl deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public String getSsid() {
        return ssid;
    }

    @Override
    public String getBssid() {
        return bssid;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getChannelWidth() {
        return channelWidth;
    }

    public void setChannelWidth(int channelWidth) {
        this.channelWidth = channelWidth;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public long getTotalBytesDL() {
        return totalBytesDL;
    }

    public void setTotalBytesDL(long totalBytesDL) {
        this.totalBytesDL = totalBytesDL;
    }

    public long getTotalBytesUL() {
        return totalBytesUL;
    }

    public void setTotalBytesUL(long totalBytesUL) {
        this.totalBytesUL = totalBytesUL;
    }

    public PerformanceModel getPerformance() {
        return performance;
    }

    public void setPerformance(PerformanceModelImpl performance) {
        this.performance = performance;
    }

    @Override
    public ActiveTestResult getActiveTestResult() {
        return activeTestResult;
    }

    public void setActiveTestResult(ActiveTestResultImpl activeTestResult) {
        this.activeTestResult = activeTestResult;
    }

    public long getStartTotalBytesRx() {
        return startTotalBytesRx;
    }

    public void setStartTotalBytesRx(long startTotalBytesRx) {
        this.startTotalBytesRx = startTotalBytesRx;
    }

    public long getStartTotalBytesTx() {
        return startTotalBytesTx;
    }

    public void setStartTotalBytesTx(long startTotalBytesTx) {
        this.startTotalBytesTx = startTotalBytesTx;
    }

    public long getStartMobileBytesRx() {
        return startMobileBytesRx;
    }

    public void setStartMobileBytesRx(long startMobileBytesRx) {
        this.startMobileBytesRx = startMobileBytesRx;
    }

    public long getStartMobileBytesTx() {
        return startMobileBytesTx;
    }

    public void setStartMobileBytesTx(long startMobileBytesTx) {
        this.startMobileBytesTx = startMobileBytesTx;
    }
}
