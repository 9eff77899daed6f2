/*
 * Mutable group of a name and four int tuning values, returned by QoeApi.getCurrentQoeMode and
 * passed to setCurrentQoeMode. The constructor and the setters store values with no range checks,
 * so negative or zero values are kept as given.
 */
package com.torsarix.apkb.qoe_api.model;

/**
 * The class does not override equals or hashCode, so two modes holding identical values are still
 * unequal under equals.
 */
public class QoeMode {
    private String name;
    private int wifiScoreThreshold;
    private int wifiHysteresis;
    private int wifiUsableThreshold;
    private int cellularHysteresis;

    /**
     * The four int parameters share one type, so the compiler cannot catch them being passed in
     * the wrong order.
     */
    public QoeMode(String name, int wifiScoreThreshold, int wifiHysteresis, int wifiUsableThreshold, int cellularHysteresis) {
        this.name = name;
        this.wifiScoreThreshold = wifiScoreThreshold;
        this.wifiHysteresis = wifiHysteresis;
        this.wifiUsableThreshold = wifiUsableThreshold;
        this.cellularHysteresis = cellularHysteresis;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWifiScoreThreshold() {
        return wifiScoreThreshold;
    }

    public void setWifiScoreThreshold(int wifiScoreThreshold) {
        this.wifiScoreThreshold = wifiScoreThreshold;
    }

    public int getWifiHysteresis() {
        return wifiHysteresis;
    }

    public void setWifiHysteresis(int wifiHysteresis) {
        this.wifiHysteresis = wifiHysteresis;
    }

    public int getWifiUsableThreshold() {
        return wifiUsableThreshold;
    }

    public void setWifiUsableThreshold(int wifiUsableThreshold) {
        this.wifiUsableThreshold = wifiUsableThreshold;
    }

    public int getCellularHysteresis() {
        return cellularHysteresis;
    }

    public void setCellularHysteresis(int cellularHysteresis) {
        this.cellularHysteresis = cellularHysteresis;
    }
}
