package com.torsarix.qoe.enhanced;

import com.torsarix.apkb.analytics_api.models.QoeScanResult;

/**
 * A scanned network with the score QoE gives it, its APKB and whitelist weights included.
 */
public class QoeFeedbackScanResult {

    private final int score;
    private final QoeScanResult qoeScanResult;
    private final int whitelistFactor;

    public QoeFeedbackScanResult(int score, QoeScanResult qoeScanResult, int whitelistFactor) {
        this.score = score;
        this.qoeScanResult = qoeScanResult;
        this.whitelistFactor = whitelistFactor;
    }

    public int getScore() {
        return score;
    }

    public QoeScanResult getQoeScanResult() {
        return qoeScanResult;
    }

    public int getWhitelistFactor() {
        return whitelistFactor;
    }

    @Override
    public String toString() {
        return qoeScanResult.getOriginalScanResult().SSID + " [" + qoeScanResult.getOriginalScanResult().BSSID
                + "] score " + score + ", whitelist factor " + whitelistFactor;
    }
}
