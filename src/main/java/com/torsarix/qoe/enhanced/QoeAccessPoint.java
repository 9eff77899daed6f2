package com.torsarix.qoe.enhanced;

/**
 * An access point as the APKB cache keeps it: its performance score (-1 when unknown), when and
 * with which HTTP code it was fetched, and how often the cache answered for it.
 */
public class QoeAccessPoint {

    private Long timestamp;
    private int responseCode;
    private String bssid;
    private String ssid;
    private int apkbPerformanceScore = -1;
    private int cacheMatches;

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getApkbPerformanceScore() {
        return apkbPerformanceScore;
    }

    public void setApkbPerformanceScore(int apkbPerformanceScore) {
        this.apkbPerformanceScore = apkbPerformanceScore;
    }

    public int getCacheMatches() {
        return cacheMatches;
    }

    public void setCacheMatches(int cacheMatches) {
        this.cacheMatches = cacheMatches;
    }

    @Override
    public String toString() {
        return "QoeAccessPoint{bssid=" + bssid + ", ssid=" + ssid + ", score=" + apkbPerformanceScore
                + ", code=" + responseCode + ", timestamp=" + timestamp + ", cacheMatches=" + cacheMatches + "}";
    }
}
