package com.torsarix.qoe.enhanced.apkb.model;

/**
 * An access point as the APKB API knows it: its BSSID (upper case with dashes), its core data and
 * its measured performance.
 */
public class ApkbAccessPointDetails {

    private String bssid;
    private Core core;
    private Performance performance;

    public String getBssid() {
        return bssid;
    }

    public Core getCore() {
        return core;
    }

    public Performance getPerformance() {
        return performance;
    }

    public static class Core {
        private String ssid;

        public String getSsid() {
            return ssid;
        }
    }

    public static class Performance {
        private int performanceScore;

        public int getPerformanceScore() {
            return performanceScore;
        }
    }
}
