/*
 * Pairs one spectrogram built from a scan list with a QoeScanResultImpl for each scan result, each
 * given that spectrogram and the full list, then sorts them by QoeScanResultImpl's natural
 * ordering. The spectrogram is created first because every result is constructed against it.
 */
package com.torsarix.analytics.qoe.models.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;

import com.torsarix.apkb.analytics_api.models.QoeScanResult;
import com.torsarix.apkb.analytics_api.models.WifiModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WifiModelImpl implements WifiModel {


    private static final String TAG = "";

    public List<QoeScanResultImpl> qoeScanResults = new ArrayList<>();
    public SpectrogramImpl spectrogram;



    /**
     * Leaves spectrogram null and the list empty until the setters are used.
     */
    public WifiModelImpl() {}

    public WifiModelImpl(Context context, List<ScanResult> list) {

        this.spectrogram = new SpectrogramImpl(list);

        for (ScanResult scanResult : list) {
            qoeScanResults.add(new QoeScanResultImpl(context, scanResult, spectrogram, list));
        }

        Collections.sort(qoeScanResults);
    }

    @Override
    public List<? extends QoeScanResult> getQoeScanResults() {
        return this.qoeScanResults;
    }

    @Override
    public void setQoeScanResults(List<? extends QoeScanResult> qoeScanResults) {
        // The cast is unchecked, so the stored list must actually hold QoeScanResultImpl elements.
        this.qoeScanResults = (List<QoeScanResultImpl>)qoeScanResults;
    }

    @Override
    public SpectrogramImpl getSpectrogram() {
        return this.spectrogram;
    }

    public void setSpectrogram(SpectrogramImpl spectrogram) {
        this.spectrogram = spectrogram;
    }
}
