/*
 * Tracks which access points keep turning up in in-vehicle scans, and judges from
 * activity-recognition results whether the device seems to be moving. getInVehicleNetworks counts
 * each BSSID in one shared map across calls. Any entry missing from a call is dropped, so a count
 * only grows over an unbroken run of calls. Entries that reach the required count are returned,
 * sorted by score. clearTentativeInVehicleNetworks resets every count, and
 * isLastKnownActivityInVehicle works apart from the map.
 */
package com.torsarix.qoe.enhanced.activity;

import com.torsarix.qoe.enhanced.QoeFeedbackScanResult;
import com.torsarix.qoe.enhanced.QoeTools;
import com.torsarix.qoe.enhanced.util.FonLog;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActivityRecognitionManager {

    private static final String TAG = "ActivityRecognitionManager";

    private static final int CONFIDENCE_THRESHOLD_BICYCLE = 35;
    private static final int CONFIDENCE_THRESHOLD_RUNNING = 50;
    private static final int CONFIDENCE_THRESHOLD_UNKWON = 30;
    private static final int CONFIDENCE_THRESHOLD_VEHICLE = 35;
    private static final int CONFIDENCE_THRESHOLD_VE_BI = 40;
    private static final int CONFIDENCE_THRESHOLD_ALL_OPTIONS = 60;

    /**
     * A BSSID present in calls 1 to 5 is returned from the fifth call on; if it is absent in call
     * 3, it is removed there and restarts at 1 in call 4.
     */
    public static final int IN_VEHICLE_SCANS_REQUIRED = 5;

    private HashMap<String, TentativeInVehicleNetwork> tentativeInVehicleNetworks;

    private static ActivityRecognitionManager instance;

    protected ActivityRecognitionManager() {
    }

    /**
     * The map is created once, together with the single instance, under the class lock.
     */
    public static synchronized ActivityRecognitionManager getInstance() {
        if (instance == null) {
            instance = new ActivityRecognitionManager();

            // Creates HashMap for holding tentative AP's until they reach the required number of scans
            instance.tentativeInVehicleNetworks = new HashMap<>();
        }

        return instance;
    }

    public synchronized List<QoeFeedbackScanResult> getInVehicleNetworks(List<QoeFeedbackScanResult> inVehicleVerifiedScanResults) {
        // Every entry touched in this call gets this same value, which the sweep below uses to
        // tell the entries seen now from stale ones.
        long timestamp = System.currentTimeMillis();
        FonLog.d(TAG, "getInVehicleNetworks");
        // Fill in in-vehicle tentative AP hash map
        for (QoeFeedbackScanResult item : inVehicleVerifiedScanResults) {
            // A BSSID repeated within one input list is counted once per occurrence, so it can
            // gain more than one scan in a single call.
            String bssid = item.getQoeScanResult().getOriginalScanResult().BSSID;

            if (this.tentativeInVehicleNetworks.containsKey(bssid)) {
                // An existing entry keeps the scan result from its first appearance, so the
                // returned result comes from the start of the run, not from the latest scan.
                TentativeInVehicleNetwork tentativeInVehicleNetwork = this.tentativeInVehicleNetworks.get(bssid);
                tentativeInVehicleNetwork.increaseScans();
                tentativeInVehicleNetwork.setTimestamp(timestamp);
                this.tentativeInVehicleNetworks.put(bssid, tentativeInVehicleNetwork);
            } else {
                this.tentativeInVehicleNetworks.put(bssid, new TentativeInVehicleNetwork(item, 1, timestamp));
            }

        }

        // Recognize in-vehicle AP through predefined number of repetitions
        List<QoeFeedbackScanResult> inVehicleNetworks = new ArrayList<>();

        Iterator<Map.Entry<String, TentativeInVehicleNetwork>> iterator = tentativeInVehicleNetworks.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TentativeInVehicleNetwork> pair = iterator.next();
            TentativeInVehicleNetwork value = pair.getValue();

            // Entries not refreshed in this call are stale, so an empty input list empties the map
            // and returns an empty list.
            if (value.getTimestamp() != timestamp) {
                iterator.remove();
                continue;
            }

            if (value.getScans() >= IN_VEHICLE_SCANS_REQUIRED) {
                inVehicleNetworks.add(value.getQoeFeedbackScanResult());
                FonLog.d(TAG, "InVehicleNetworks: " + value.getQoeFeedbackScanResult().getQoeScanResult().getOriginalScanResult().SSID + " on " + value.getScans() + " scans");
            }

        }

        // Entries at or above the threshold stay in the map and are returned again on later calls
        // while they keep appearing.
        QoeTools.sortScanResultsByBestScore(inVehicleNetworks);
        return inVehicleNetworks;
    }

    public synchronized void clearTentativeInVehicleNetworks() {
        this.tentativeInVehicleNetworks.clear();
    }

    /**
     * Returns true when any one of six confidence rules holds, and false for an empty list. For
     * each of the three named types, only the last occurrence in the list counts. The other slot
     * holds the last activity of any remaining type. This method reads no shared state.
     */
    public boolean isLastKnownActivityInVehicle(List<DetectedActivity> probableActivities) {
        DetectedActivity detectedActivityInVehicle = null;
        DetectedActivity detectedActivityOnBicycle = null;
        DetectedActivity detectedActivityOther = null;
        DetectedActivity detectedActivityRunning = null;

        for (DetectedActivity detectedActivity : probableActivities) {
            switch (detectedActivity.getType()) {
                case DetectedActivity.IN_VEHICLE:
                    detectedActivityInVehicle = detectedActivity;
                    break;
                case DetectedActivity.ON_BICYCLE:
                    detectedActivityOnBicycle = detectedActivity;
                    break;
                case DetectedActivity.RUNNING:
                    detectedActivityRunning = detectedActivity;
                    break;
                default:
                    detectedActivityOther = detectedActivity;
                    break;
            }
        }

        // The combined rules catch weak split readings. Vehicle 20 plus bicycle 25 gives 45, which
        // reaches 40 although neither reaches 35 alone. Vehicle 15, bicycle 15 and running 30 give
        // 60 and pass, while vehicle plus bicycle is only 30. The last rule needs some other
        // activity at 30 or more plus vehicle at 20 or more.
        return (detectedActivityInVehicle != null && detectedActivityInVehicle.getConfidence() >= CONFIDENCE_THRESHOLD_VEHICLE) ||
                (detectedActivityOnBicycle != null && detectedActivityOnBicycle.getConfidence() >= CONFIDENCE_THRESHOLD_BICYCLE) ||
                (detectedActivityInVehicle != null && detectedActivityOnBicycle != null && (detectedActivityInVehicle.getConfidence() + detectedActivityOnBicycle.getConfidence()) >= CONFIDENCE_THRESHOLD_VE_BI) ||
                (detectedActivityInVehicle != null && detectedActivityOnBicycle != null && detectedActivityRunning != null && (detectedActivityInVehicle.getConfidence() + detectedActivityOnBicycle.getConfidence() + detectedActivityRunning.getConfidence()) >= CONFIDENCE_THRESHOLD_ALL_OPTIONS) ||
                ((detectedActivityRunning != null && detectedActivityRunning.getConfidence() >= CONFIDENCE_THRESHOLD_RUNNING)) ||
                (detectedActivityOther != null && detectedActivityInVehicle != null && detectedActivityOther.getConfidence() >= CONFIDENCE_THRESHOLD_UNKWON && detectedActivityInVehicle.getConfidence() >= 20);
    }


    // Used to track potential in-vehicle networks across consecutive scans
    public class TentativeInVehicleNetwork {

        /**
         * Holds the scan result stored when the BSSID was first seen in the current run.
         */
        private QoeFeedbackScanResult qoeFeedbackScanResult;
        /**
         * Number of occurrences across the unbroken run of calls, starting at 1 for a new entry.
         */
        private int scans;
        /**
         * The shared timestamp of the last call that saw this BSSID, which the stale-entry check
         * compares against.
         */
        private long timestamp;

        public TentativeInVehicleNetwork(QoeFeedbackScanResult qoeFeedbackScanResult, int scans, long timestamp) {
            this.qoeFeedbackScanResult = qoeFeedbackScanResult;
            this.scans = scans;
            this.timestamp = timestamp;
        }

        public QoeFeedbackScanResult getQoeFeedbackScanResult() {
            return qoeFeedbackScanResult;
        }

        public void setQoeFeedbackScanResult(QoeFeedbackScanResult qoeFeedbackScanResult) {
            this.qoeFeedbackScanResult = qoeFeedbackScanResult;
        }

        public int getScans() {
            return scans;
        }

        public void increaseScans() {
            this.scans = this.scans + 1;
        }

        public void setScans(int scans) {
            this.scans = scans;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
