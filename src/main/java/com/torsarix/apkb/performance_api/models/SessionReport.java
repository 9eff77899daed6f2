package com.torsarix.apkb.performance_api.models;

/**
 * Report of the current Wi-Fi session.
 */
public interface SessionReport {

    String getBssid();

    String getSsid();

    ActiveTestResult getActiveTestResult();
}
