package com.torsarix.apkb.analytics_api.models;

import android.net.wifi.ScanResult;

import java.util.List;

/**
 * A Wi-Fi scan result with its QoE metrics and score.
 */
public interface QoeScanResult {

    ScanResult getOriginalScanResult();

    int getAdjacentChannelInterference();

    double getMcs();

    int getCinr();

    void assessCINR(Spectrogram spectrogram, List<ScanResult> rssiList);

    void assessCochannel(Spectrogram spectrogram);

    int getACI(QoeScanResult qoeScanResult, List<ScanResult> rssiList);

    void assessMCS(Spectrogram spectrogram, List<ScanResult> rssiList);

    void assessTechnology();

    int getScoreOriginal();

    int getScore();

    void assessScore();
}
