package com.torsarix.apkb.analytics_api.models;

/**
 * Per-frequency map of the Wi-Fi power seen in one scan.
 */
public interface Spectrogram {

    FreqItem get(int frequency);
}
