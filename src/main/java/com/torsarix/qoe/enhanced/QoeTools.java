/*
 * Static helpers that score Wi-Fi scan results and decide whether the device should move to
 * another network or to cellular. filterOutBlacklist first adds entries to the blacklist
 * repository, from stored BLACKLIST Wi-Fi states and from the latest session report, and then
 * drops blacklisted results. calculateQoeFeedbackScore blends each result's own score with
 * access-point data from ApkbRepository, adds a whitelist bonus, and returns QoeFeedbackScanResult
 * objects sorted for preference. The filter and should* methods compare those scores with the
 * current network's score. The static lastGlobalScoreEventRecordTimestamp is shared by every
 * scoring call and limits score-feedback events to one per five minutes.
 */
package com.torsarix.qoe.enhanced;

import android.content.Context;
import android.net.wifi.ScanResult;

import com.torsarix.analytics.qoe.models.wifi.QoeScanResultImpl;
import com.torsarix.apkb.analytics_api.models.PassiveScan;
import com.torsarix.apkb.analytics_api.models.QoeScanResult;
import com.torsarix.apkb.performance_api.models.ActiveTestResult;
import com.torsarix.apkb.performance_api.models.SessionReport;
import com.torsarix.apkb.qoe_api.model.BlacklistedNetwork;
import com.torsarix.apkb.qoe_api.model.ManagedNetwork;
import com.torsarix.apkb.qoe_api.model.WhitelistedNetwork;
import com.torsarix.performance.database.DataBaseHelper;
import com.torsarix.performance.exceptions.WifiNotConnectedException;
import com.torsarix.performance.models.WifiStateImpl;
import com.torsarix.performance.receivers.ActiveTestAlarmReceiver;
import com.torsarix.performance.utils.WifiTools;
import com.torsarix.qoe.blacklist.BlacklistRepository;
import com.torsarix.qoe.blacklist.job.BlacklistJobServiceManager;
import com.torsarix.qoe.enhanced.apkb.ApkbRepository;
import com.torsarix.qoe.enhanced.event.AmazonEventManager;
import com.torsarix.qoe.enhanced.event.Attribute;
import com.torsarix.qoe.enhanced.event.Event;
import com.torsarix.qoe.enhanced.util.FonLog;
import com.torsarix.qoe.enhanced.util.NetworkUtils;
import com.torsarix.qoe.enhanced.util.StringUtil;
import com.torsarix.qoe.whitelist.WhitelistRepository;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QoeTools {

    private static final String TAG = "QoeTools";
    /**
     * Percentage bonus for a whitelist entry whose BSSID matches the result.
     * getWhitelistedFactorScore turns 40 into +40% of the global score.
     */
    private static final int BSSID_WHITELIST_FACTOR = 40;
    /**
     * Percentage bonus for a match on SSID alone. It is applied only when no BSSID match has set
     * the factor.
     */
    private static final int SSID_WHITELIST_FACTOR = 20;
    private static final long MILLISECONDS_5MIN = 300 * 1000;
    /**
     * Time of the last recorded score-feedback event. It starts at 0, so the first scoring call
     * that passes the current time always records an event.
     */
    private static long lastGlobalScoreEventRecordTimestamp;

    /**
     * There are only static members, so instances are never needed.
     */
    private QoeTools() {

    }

    /**
     * Rescores only the result whose BSSID equals the connected one, using the current link speed.
     * If Wi-Fi drops, the exception is logged and that score stays unchanged. When nothing is
     * connected, no result matches and the method only sorts.
     */
    public synchronized static PassiveScan assignPerformanceScore(Context context, PassiveScan passiveScan) {
        String connectedBssid = getConnectedBssid(context);
        for (QoeScanResult qoeScanResult : passiveScan.getWifiModel().getQoeScanResults()) {
            if (qoeScanResult.getOriginalScanResult().BSSID.equals(connectedBssid)) {
                try {
                    ((QoeScanResultImpl) qoeScanResult).score = calculatePerformanceScore(qoeScanResult.getScoreOriginal(),
                            WifiTools.getLinkSpeed(context), qoeScanResult.getMcs());
                } catch (WifiNotConnectedException e) {
                    FonLog.e(TAG, "assignPerformanceScore", e);
                }
            }
        }
        // The cast assumes the list holds QoeScanResultImpl. The resulting order comes from that
        // class's own compareTo. The list is sorted in place and the same PassiveScan is returned.
        Collections.sort((List<QoeScanResultImpl>) passiveScan.getWifiModel().getQoeScanResults());
        return passiveScan;
    }

    /**
     * Worked example: original 50, link speed 72, mcs 65.5 gives (int)6.5 = 6 and a score of 56.
     * Link speed 40 with mcs 65 subtracts 25 and gives 25. The result is always clamped to 0..100.
     */
    public static int calculatePerformanceScore(int originalScore, int linkSpeed, double mcs) {
        int score = (int) (linkSpeed - mcs);
        // From a link speed of 74 upward, a link speed below mcs no longer lowers the score.
        if (linkSpeed >= 74 && score < 0) score = 0;
        score += originalScore;
        if (score > 100) score = 100;
        else if (score < 0) score = 0;
        return score;
    }

    public synchronized static PassiveScan filterOutBlacklist(Context context, PassiveScan passiveScan, SessionReport sessionReport) {
        // Both checks can add blacklist entries, so they must run before the blacklist is read on
        // the next line.
        checkWifiStatesForBlacklisting(context);
        checkCurrentNetworkConnectivityStatus(context, sessionReport);
        List<BlacklistedNetwork> blacklistedNetworks = BlacklistRepository.getInstance(context).getBlacklist();
        Iterator<? extends QoeScanResult> iterator = passiveScan.getWifiModel().getQoeScanResults().iterator();

        while (iterator.hasNext()) {
            QoeScanResult qoeScanResult = iterator.next();
            for (BlacklistedNetwork blacklistedNetwork : blacklistedNetworks) {
                String blackSSID = blacklistedNetwork.getSsid();
                String blackBSSID = blacklistedNetwork.getBssid();
                String resultSSID = qoeScanResult.getOriginalScanResult().SSID;
                String resultBSSID = qoeScanResult.getOriginalScanResult().BSSID;
                // An entry removes a result only when both SSID and BSSID are equal. A match on
                // just one of them keeps the result.
                if (resultSSID.equals(blackSSID) && resultBSSID.equals(blackBSSID)) {
                    iterator.remove();
                    // Removing through the iterator changes the PassiveScan's list in place. The
                    // break stops a second remove on the same element, which the iterator would
                    // reject.
                    break;
                }
            }
        }

        return passiveScan;
    }

    /**
     * Reads the stored Wi-Fi states and blacklists each BLACKLIST state whose BSSID is not yet
     * blacklisted.
     */
    private static void checkWifiStatesForBlacklisting(Context context) {
        List<WifiStateImpl> wifiStates = DataBaseHelper.getWifiStates();
        if (wifiStates != null) {
            for (WifiStateImpl wifiState : wifiStates) {
                if (wifiState != null && wifiState.getState().equals("BLACKLIST")) {
                    if (!BlacklistRepository.getInstance(context).isBlacklisted(wifiState.getBssid())) {
                        blacklistNetwork(context, wifiState.getSsid(), wifiState.getBssid());
                    }
                    // The state is deleted even when its BSSID was already blacklisted, so each
                    // stored state is handled once.
                    DataBaseHelper.deleteWifiState(wifiState);
                }
            }
        }
    }

    /**
     * Works on a copy, so the caller's set is left unchanged. A scan result is added when its
     * BSSID matches a whitelist entry, or when its SSID matches an entry that has no BSSID. The
     * scan's own SSID and BSSID are stored.
     */
    public static Set<ManagedNetwork> updateManagedNetworksWithWhitelist(Context context, List<QoeScanResult> scanResults, Set<ManagedNetwork> managedNetworks) {
        Set<ManagedNetwork> newManagedNetworks = new HashSet<>(managedNetworks);
        List<WhitelistedNetwork> whitelistedNetworks = WhitelistRepository.getInstance(context).getWhitelist();
        for (QoeScanResult result : scanResults) {
            ScanResult scanResult = result.getOriginalScanResult();
            for (WhitelistedNetwork whiteNetwork : whitelistedNetworks) {
                if (scanResult.BSSID.equals(whiteNetwork.getBssid()) ||
                        (scanResult.SSID.equals(whiteNetwork.getSsid()) && whiteNetwork.getBssid() == null)) {
                    newManagedNetworks.add(new ManagedNetwork(scanResult.SSID, scanResult.BSSID));
                }
            }
        }
        return newManagedNetworks;
    }

    /**
     * Acts only when the report's BSSID and SSID both equal the current network's. A response code
     * of 204 counts as connectivity. Any other code blacklists the current network. A missing
     * active test result starts an active test through ActiveTestAlarmReceiver. If Wi-Fi is not
     * connected, only a log line is written.
     */
    private static void checkCurrentNetworkConnectivityStatus(Context context, SessionReport sessionReport) {
        try {
            // The SSID from WifiTools goes through StringUtil.getSSID before it is compared with
            // the report's SSID.
            String currentSsid = StringUtil.getSSID(WifiTools.getSsid(context));
            String currentBssid = WifiTools.getBssid(context);
            if (sessionReport != null) {
                if (!sessionReport.getBssid().equals(currentBssid) || !sessionReport.getSsid().equals(currentSsid)) {
                    FonLog.d(TAG, "checkCurrentNetworkConnectivityStatus: Session Report is not from current network");
                } else {
                    ActiveTestResult activeTestResult = sessionReport.getActiveTestResult();
                    if (activeTestResult != null) {
                        if (activeTestResult.getResponseCode() == 204) {
                            FonLog.d(TAG, "checkCurrentNetworkConnectivityStatus: HAS INTERNET");
                        } else {
                            FonLog.d(TAG, "checkCurrentNetworkConnectivityStatus: NO CONNECTIVITY");
                            if (!BlacklistRepository.getInstance(context).isBlacklisted(currentBssid)) {
                                blacklistNetwork(context, currentSsid, currentBssid);
                            }
                        }
                    } else {
                        FonLog.d(TAG, "checkCurrentNetworkConnectivityStatus: Null ActiveTestResult");
                        ActiveTestAlarmReceiver.start(context);
                    }
                }
            } else {
                FonLog.d(TAG, "checkCurrentNetworkConnectivityStatus: Null SessionReport");
            }
        } catch (WifiNotConnectedException e) {
            FonLog.e(TAG, "checkCurrentNetworkConnectivityStatus: " + e.getLocalizedMessage());
        }
    }

    /**
     * Sends the network as JSON to the blacklist delete job, then stores it in the repository. The
     * repository's result is returned.
     */
    public static boolean blacklistNetwork(Context context, String SSID, String BSSID) {
        FonLog.d(TAG, "Blacklisting network: " + SSID);
        final BlacklistedNetwork blacklistedNetwork = new BlacklistedNetwork(SSID, BSSID);
        // The anonymous TypeToken subclass captures the generic type that Gson uses for
        // serialization.
        Type type = new TypeToken<BlacklistedNetwork>() {
        }.getType();
        String json = new Gson().toJson(blacklistedNetwork, type);

        BlacklistJobServiceManager.getInstance().startDeleteBlacklistJob(context, json);
        return BlacklistRepository.getInstance(context).setNetwork(SSID, BSSID);
    }

    /**
     * Returns false when Wi-Fi is not connected, as well as when the BSSID is not blacklisted.
     */
    private static boolean isCurrentNetworkBlacklisted(Context context) {
        try {
            String currentBssid = WifiTools.getBssid(context);
            return BlacklistRepository.getInstance(context).isBlacklisted(currentBssid);
        } catch (WifiNotConnectedException e) {
            FonLog.i(TAG, "isCurrentNetworkBlacklisted: Wifi not Connected");
        }
        return false;
    }

    /**
     * Returns 0 when there is no Wi-Fi connection, when the connected BSSID is blacklisted, or
     * when no scan result has the connected BSSID. Otherwise it asks ApkbRepository about that one
     * BSSID. It scores with calculatePerformance set to true, so the current link speed counts. No
     * whitelist bonus is added here.
     */
    public static int getConnectedQoeScanResultScore(Context context, List<QoeScanResult> scanResults, boolean isInVehicle) {
        String connectedBssid = getConnectedBssid(context);
        if (connectedBssid != null && !isCurrentNetworkBlacklisted(context)) {
            for (QoeScanResult qoeScanResult : scanResults) {
                if (qoeScanResult.getOriginalScanResult().BSSID.equals(connectedBssid)) {
                    List<String> bssidList = new ArrayList<>();
                    bssidList.add(connectedBssid);
                    List<QoeAccessPoint> apkbAps = ApkbRepository.getInstance(context).checkAccessPointsInfo(bssidList);
                    // The first entry is used without checking its BSSID, because only one BSSID
                    // was requested. Passing the current time lets this call record a score event.
                    return getNetworkGlobalScore(context, qoeScanResult,
                            (apkbAps != null && !apkbAps.isEmpty()) ? apkbAps.get(0) : null,
                            System.currentTimeMillis(), true, isInVehicle);
                }
            }
        }
        return 0;
    }

    /**
     * Keeps input order. Example: with current 50 and hysteresis 15, a result scoring 65 is kept
     * and one scoring 64 is dropped.
     */
    public static List<QoeFeedbackScanResult> getQoeScanResultsBetterThanCurrentWithHysteresis(int qoeScoreCurrent,
                                                                                               List<QoeFeedbackScanResult> feedbackScanResults, int qoeScoreHysteresis) {
        List<QoeFeedbackScanResult> betterResults = new ArrayList<>();
        for (QoeFeedbackScanResult qoeFeedbackScanResult : feedbackScanResults) {
            int score = qoeFeedbackScanResult.getScore();
            if (score - qoeScoreCurrent >= qoeScoreHysteresis) {
                betterResults.add(qoeFeedbackScanResult);
            }
        }
        return betterResults;
    }

    public static List<QoeFeedbackScanResult> getUsableQoeScanResultsBetterThanCurrentWithHysteresis(int qoeScoreCurrent, List<QoeFeedbackScanResult> feedbackScanResults, int qoeScoreHysteresis, int usableMinScore) {
        List<QoeFeedbackScanResult> usableResults = new ArrayList<>();
        // The smaller threshold applies. With usable minimum 60, current 30 and hysteresis 15, the
        // limit is 45, so a score of 50 passes. With current 70, the limit is 60.
        final int limitScore = Math.min(usableMinScore, qoeScoreCurrent + qoeScoreHysteresis);
        for (QoeFeedbackScanResult qoeFeedbackScanResult : feedbackScanResults) {
            int score = qoeFeedbackScanResult.getScore();
            if (score >= limitScore) {
                usableResults.add(qoeFeedbackScanResult);
            }
        }
        return usableResults;
    }

    public static List<QoeFeedbackScanResult> getQoeScanResultsWifiUsable(List<QoeFeedbackScanResult> feedbackScanResults, int qoeScoreUseableMin) {
        List<QoeFeedbackScanResult> usableResults = new ArrayList<>();
        for (QoeFeedbackScanResult qoeFeedbackScanResult : feedbackScanResults) {
            int score = qoeFeedbackScanResult.getScore();
            if (score >= qoeScoreUseableMin) {
                usableResults.add(qoeFeedbackScanResult);
            }
        }
        return usableResults;
    }

    /**
     * Returns false when already on mobile data or when the list is empty. Otherwise it returns
     * true if any result scores at least qoeScoreConnectCellular below the current score. Example:
     * current 70 and threshold 30 trigger on any result scoring 40 or less.
     */
    public static boolean shouldConnectToCellular(Context context, int qoeScoreCurrent, int
            qoeScoreConnectCellular, List<QoeFeedbackScanResult> feedbackScanResults) {
        if (NetworkUtils.isConnectedMobile(context)) return false;
        for (QoeFeedbackScanResult qoeFeedbackScanResult : feedbackScanResults) {
            int score = qoeFeedbackScanResult.getScore();
            if (qoeScoreCurrent - score >= qoeScoreConnectCellular) {
                return true;
            }
        }
        return false;
    }

    public static boolean shouldConnectToWhitelistedNetwork(Context context, List<QoeFeedbackScanResult> resultList, int qoeScoreUseableMin) {
        for (QoeFeedbackScanResult qoeFeedbackScanResult : resultList) {
            // Only results with a whitelist bonus and a usable score qualify. The first qualifying
            // result on a different BSSID decides the outcome.
            if (qoeFeedbackScanResult.getWhitelistFactor() > 0 && qoeFeedbackScanResult.getScore() >= qoeScoreUseableMin) {
                String connectedBssid = getConnectedBssid(context);
                // With no Wi-Fi connection the BSSID is null, so no result can return true.
                if (connectedBssid != null && !connectedBssid.equals(qoeFeedbackScanResult.getQoeScanResult().
                        getOriginalScanResult().BSSID)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static List<QoeFeedbackScanResult> calculateQoeFeedbackScore(Context context, List<QoeScanResult> scanResults, boolean isInVehicle) {
        // One timestamp serves every result. After the first result records an event, the next
        // ones differ by 0 ms, so at most one event is recorded per call.
        long globalTimestamp = System.currentTimeMillis();
        List<QoeFeedbackScanResult> feedbackResults = new ArrayList<>();

        List<WhitelistedNetwork> whitelistedNetworks = WhitelistRepository.getInstance(context).getWhitelist();

        List<String> bssidList = new ArrayList<>();
        for (QoeScanResult scanResult : scanResults) {
            bssidList.add(scanResult.getOriginalScanResult().BSSID);
        }
        // A single APKB lookup covers all BSSIDs, and each result then picks its entry from this
        // list.
        List<QoeAccessPoint> apkbAps = ApkbRepository.getInstance(context).checkAccessPointsInfo(bssidList);

        for (QoeScanResult qoeScanResult : scanResults) {
            String ssid = qoeScanResult.getOriginalScanResult().SSID;
            String bssid = qoeScanResult.getOriginalScanResult().BSSID;
            int whitelist_factor = 0;

            for (WhitelistedNetwork whitelistedNetwork : whitelistedNetworks) {
                String savedSSID = whitelistedNetwork.getSsid();
                String savedBSSID = whitelistedNetwork.getBssid();
                // The factor == 0 check stops a later SSID match from lowering a bonus of 40
                // already set by a BSSID match.
                if (savedSSID != null && ssid.equals(savedSSID) && whitelist_factor == 0) {
                    whitelist_factor = SSID_WHITELIST_FACTOR;
                }
                if (savedBSSID != null && bssid.equals(savedBSSID)) {
                    whitelist_factor = BSSID_WHITELIST_FACTOR;
                }
            }

            int globalScore = getNetworkGlobalScore(context,
                    qoeScanResult, getApkbAccessPointDetails(apkbAps, bssid), globalTimestamp, false, isInVehicle);
            // Example: global 50 with factor 20 gives 60. With factor 40 it gives 70.
            int whitelistedScore = getWhitelistedFactorScore(globalScore, whitelist_factor);
            feedbackResults.add(new QoeFeedbackScanResult(whitelistedScore, qoeScanResult, whitelist_factor));
            // The log shows the raw scan score, not the whitelisted score that was stored.
            FonLog.d("APKB_SCORE", "Network " + bssid + " Score: " + qoeScanResult.getScore() + ", Global Score: " + globalScore);
        }
        // Collections.sort is stable. Sorting by score first and then by factor gives
        // BSSID-whitelisted results first, then SSID-whitelisted ones, then the rest, each group
        // in descending score.
        feedbackResults = sortWhitelistedPreferredResults(sortScanResultsByBestScore(feedbackResults));
        return feedbackResults;
    }

    private static QoeAccessPoint getApkbAccessPointDetails(List<QoeAccessPoint> apkbAps, String bssid) {
        // APKB BSSIDs use hyphens and upper case, so "aa:bb" is compared as "AA-BB". Null entries
        // are skipped, and null is returned when nothing matches.
        String apkbBssid = bssid.replace(":", "-").toUpperCase();
        for (QoeAccessPoint qoeAp : apkbAps) {
            if (qoeAp != null && qoeAp.getBssid().equals(apkbBssid)) {
                FonLog.d("APKB_AP_INFO", qoeAp.getBssid() + " apkbScore: " + qoeAp.getApkbPerformanceScore());
                return qoeAp;
            }
        }
        return null;
    }

    /**
     * Keeps, rather than removes, the results that match a managed network by BSSID or SSID. A
     * result matching several managed networks is added once per match.
     */
    public static List<QoeScanResult> filterOutManagedNetworksWithScanResults(List<QoeScanResult> scanResults, Set<ManagedNetwork> managedNetworks) {
        List<QoeScanResult> filteredList = new ArrayList<>();
        for (QoeScanResult scanResult : scanResults) {
            for (ManagedNetwork managedNetwork : managedNetworks) {
                if ((managedNetwork.getBssid() != null && scanResult.getOriginalScanResult().BSSID.equals(managedNetwork.getBssid()))
                        || (managedNetwork.getSsid() != null && scanResult.getOriginalScanResult().SSID.equals(managedNetwork.getSsid()))) {
                    filteredList.add(scanResult);
                }
            }
        }
        FonLog.d(TAG, "filterOutManagedNetworksWithScanResults" + filteredList.toString());
        return filteredList;
    }

    private static int getNetworkGlobalScore(Context context, QoeScanResult qoeScanResult, QoeAccessPoint qoeAccessPoint, long recordTimestamp, boolean calculatePerformance, boolean isInVehicle) {
        int networkScore = qoeScanResult.getScore();
        // Defaults to the scan score, so it is used unchanged when calculatePerformance is false
        // or the link speed cannot be read.
        int performanceScore = networkScore;
        if (calculatePerformance) {
            try {
                int linkSpeed = WifiTools.getLinkSpeed(context);
                performanceScore = calculatePerformanceScore(networkScore, linkSpeed, qoeScanResult.getMcs());
                FonLog.d(TAG, "PerformanceLocalScore: " + performanceScore);
            } catch (WifiNotConnectedException e) {
                FonLog.e(TAG, "getNetworkGlobalScore", e);
            }
        }

        String bssid = qoeScanResult.getOriginalScanResult().BSSID;
        int localScore = 0;
        // The local score stays 0 when the BSSID is null, when it is blacklisted, or when
        // isInVehicle is true. If it was computed, performanceScore already contains
        // networkScore and is used as is, so a performance score of 43 gives a local score of 43.
        if (bssid != null && !BlacklistRepository.getInstance(context).isBlacklisted(bssid) && !isInVehicle) {
            localScore = performanceScore;
        }

        // -1 means no APKB data. The weight then stays 1, so the APKB term is multiplied by 0.
        int apkbPerformanceScore = -1;
        String apkbSsid = null;
        if (qoeAccessPoint != null) {
            apkbPerformanceScore = qoeAccessPoint.getApkbPerformanceScore();
            apkbSsid = qoeAccessPoint.getSsid();
        }

        // The local score weighs less the higher it is, once an APKB score is available
        double localScoreWeigth = 1;
        // The weight falls linearly from 1.0 at a local score of 10 to 0.2 at 60, which matches
        // the fixed 0.2 used above 60. A local score below 10, including the 0 from a blacklisted
        // or in-vehicle result, keeps weight 1, so the global score equals the local score.
        if (localScore >= 10 && apkbPerformanceScore >= 0) {
            if (localScore >= 60) {
                localScoreWeigth = 0.2;
            } else {
                localScoreWeigth = (double) (localScore) * -0.016 + 1.16;
            }
        }

        // Worked example: local 50 and APKB 80 give weight 0.36 and 50*0.36 + 80*0.64 = 69.2,
        // truncated to 69.
        int globalScore = (int) (((double) localScore) * localScoreWeigth + ((double) apkbPerformanceScore) * (1 - localScoreWeigth));

        // The static timestamp is shared by all callers, so events are limited to one per five
        // minutes across every scoring path.
        if ((recordTimestamp - lastGlobalScoreEventRecordTimestamp) >= MILLISECONDS_5MIN) {
            Map<Attribute, String> attributesMap = new EnumMap<>(Attribute.class);
            attributesMap.put(Attribute.BSSID, bssid);
            // The literal string "null" is sent when the APKB SSID is missing.
            attributesMap.put(Attribute.SSID, apkbSsid == null ? "null" : apkbSsid);
            attributesMap.put(Attribute.APKB_SCORE, Integer.toString(apkbPerformanceScore));
            attributesMap.put(Attribute.GLOBAL_SCORE, Integer.toString(globalScore));
            AmazonEventManager.getInstance(context).record(Event.EVENT_SCORE_FEEDBACK, attributesMap);
            lastGlobalScoreEventRecordTimestamp = recordTimestamp;
        }
        return globalScore;
    }


    /**
     * Returns null when Wi-Fi is not connected or when reading the BSSID throws.
     */
    private static String getConnectedBssid(Context context) {
        String connectedBssid = null;
        if (WifiTools.isConnectedToWifi(context)) {
            try {
                connectedBssid = WifiTools.getBssid(context);
            } catch (WifiNotConnectedException e) {
                FonLog.e("APKB_FEEDBACK", "Wifi exception: " + e.getLocalizedMessage());
            }
        }
        return connectedBssid;
    }

    private static List<QoeFeedbackScanResult> sortWhitelistedPreferredResults(List<QoeFeedbackScanResult> results) {
        // Orders by whitelist factor, highest first. Ties return 0, so the stable sort keeps the
        // earlier score order within each factor.
        Collections.sort(results, new Comparator<QoeFeedbackScanResult>() {
            @Override
            public int compare(QoeFeedbackScanResult o1, QoeFeedbackScanResult o2) {
                if (o1.getWhitelistFactor() < o2.getWhitelistFactor()) {
                    return 1;
                } else if (o1.getWhitelistFactor() > o2.getWhitelistFactor()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        FonLog.d("WLPreferredResults", results.toString());
        return results;
    }

    /**
     * Sorts the given list in place, highest score first, and returns the same list.
     */
    public static List<QoeFeedbackScanResult> sortScanResultsByBestScore(List<QoeFeedbackScanResult> results) {
        Collections.sort(results, new Comparator<QoeFeedbackScanResult>() {
            @Override
            public int compare(QoeFeedbackScanResult feedBackScanResult, QoeFeedbackScanResult t1) {
                if (feedBackScanResult.getScore() < t1.getScore()) {
                    return 1;
                } else if (feedBackScanResult.getScore() > t1.getScore()) {
                    return -1;
                }
                return 0;
            }
        });
        FonLog.d("QoeFeedbackSort", results.toString());
        return results;
    }

    private static int getWhitelistedFactorScore(int originalScore, int factor) {
        // Integer division truncates. Example: original 33 with factor 20 gives 660/100 = 6, so
        // the result is 39.
        return originalScore + (factor * originalScore) / 100;
    }

}
