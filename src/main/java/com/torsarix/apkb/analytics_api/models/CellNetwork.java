package com.torsarix.apkb.analytics_api.models;

/**
 * The serving cell of a passive scan. Every value is -1 when it could not be read.
 */
public interface CellNetwork {

    int getCellId();

    int getMcc();

    int getMnc();

    int getLac();

    int getSignalStrength();

    int getRanQuality();

    int getScore();
}
