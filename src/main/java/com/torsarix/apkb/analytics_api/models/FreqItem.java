package com.torsarix.apkb.analytics_api.models;

/**
 * One frequency bin of a Spectrogram: the number of access points on it and their summed power.
 */
public interface FreqItem {

    int getCounter();

    int getFrequency();

    double getLevelmW();

    void add(int freq, double level);

    void del(int freq, double level);

    int getRSSIdBm();
}
