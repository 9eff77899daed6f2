package com.torsarix.apkb.performance_api.models;

/**
 * Throughput and link-speed figures measured for one access point.
 */
public interface PerformanceModel {

    long getMaxThroughputDL();

    long getMaxThroughputUL();

    int getMaxLinkSpeed();

    double getMeanLinkSpeed();

    int getMinLinkSpeed();

    int getMeasurements();
}
