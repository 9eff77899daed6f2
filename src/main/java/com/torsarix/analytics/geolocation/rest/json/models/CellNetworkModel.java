package com.torsarix.analytics.geolocation.rest.json.models;

/**
 * The serving cell of a report, with its scores; networkType is TelephonyManager's NETWORK_TYPE_*.
 * -1 marks a value that could not be read.
 */
public class CellNetworkModel {

    public int networkType;
    public int cellId;
    public int mcc;
    public int mnc;
    public int lac;
    public int signalStrength;
    public int ranQuality;
    public int score;

    public CellNetworkModel(int networkType, int cellId, int mcc, int mnc, int lac,
                            int signalStrength, int ranQuality, int score) {
        this.networkType = networkType;
        this.cellId = cellId;
        this.mcc = mcc;
        this.mnc = mnc;
        this.lac = lac;
        this.signalStrength = signalStrength;
        this.ranQuality = ranQuality;
        this.score = score;
    }
}
