/*
 * Keeps the latest advice in one process-wide instance: the chosen action, the scan results behind
 * it, a cellular score and an on-vehicle flag. Each setter overwrites one value in the shared
 * holder, and each getter reads it back, so callers see whatever the last writer stored.
 */
package com.torsarix.qoe.enhanced.advise;

import com.torsarix.apkb.qoe_api.model.Action;
import com.torsarix.qoe.enhanced.QoeFeedbackScanResult;

import java.util.List;

public class LastAdviseManager {

    private static LastAdviseManager instance;

    private LastAdvise lastAdvise;

    private LastAdviseManager() {
        lastAdvise = new LastAdvise();
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static LastAdviseManager getInstance() {
        if (instance == null) {
            instance = new LastAdviseManager();
        }
        return instance;
    }

    public List<QoeFeedbackScanResult> getQoeFeedbackScanResults() {
        return lastAdvise.qoeFeedbackScanResults;
    }

    public void setQoeFeedbackScanResults(List<QoeFeedbackScanResult> qoeFeedbackScanResults) {
        lastAdvise.qoeFeedbackScanResults = qoeFeedbackScanResults;
    }

    public Action getAction() {
        return lastAdvise.action;
    }

    public void setAction(Action action) {
        lastAdvise.action = action;
    }

    public int getCelullarScore() {
        return lastAdvise.celullarScore;
    }

    public void setCelullarScore(int celullarScore) {
        lastAdvise.celullarScore = celullarScore;
    }

    public boolean isOnVehicle() {
        return lastAdvise.isOnVehicle;
    }

    public void setOnVehicle(boolean onVehicle) {
        lastAdvise.isOnVehicle = onVehicle;
    }

    /**
     * Until they are set, action and the scan list are null, the score is 0 and the flag is false.
     */
    private class LastAdvise {

        private Action action;

        private List<QoeFeedbackScanResult> qoeFeedbackScanResults;

        private int celullarScore;

        private boolean isOnVehicle;
    }

}
