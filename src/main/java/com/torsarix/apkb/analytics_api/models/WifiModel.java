package com.torsarix.apkb.analytics_api.models;

import java.util.List;

/**
 * The Wi-Fi part of a passive scan: the scored results and the spectrogram they were scored on.
 */
public interface WifiModel {

    List<? extends QoeScanResult> getQoeScanResults();

    void setQoeScanResults(List<? extends QoeScanResult> qoeScanResults);

    Spectrogram getSpectrogram();
}
