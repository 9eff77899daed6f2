/*
 * Basic QoE implementation held as a process-wide singleton. getInstance wires a job dispatcher
 * and JobServiceManager. initialize stores the Context that every blacklist method needs. start
 * and stop schedule and cancel a recurring WifiScanJobService under one tag. setQoeAdvice turns a
 * scan list into advice by dropping blacklisted networks, and getQoeAdvise returns that advice.
 * The blacklist is persisted through SharedPreferencesManager, and adding entries also queues a
 * delete-blacklist job. Mode, whitelist and managed-network calls are not supported here: they log
 * an error or return a fixed value.
 */
package com.torsarix.sdk.listener.qoe;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.torsarix.apkb.analytics_api.models.PassiveScan;
import com.torsarix.apkb.analytics_api.models.QoeScanResult;
import com.torsarix.apkb.analytics_api.models.Spectrogram;
import com.torsarix.apkb.performance_api.models.SessionReport;
import com.torsarix.apkb.qoe_api.api.QoeApi;
import com.torsarix.apkb.qoe_api.exception.NotInitializedException;
import com.torsarix.apkb.qoe_api.model.Action;
import com.torsarix.apkb.qoe_api.model.BlacklistedNetwork;
import com.torsarix.apkb.qoe_api.model.Initialization;
import com.torsarix.apkb.qoe_api.model.ManagedNetwork;
import com.torsarix.apkb.qoe_api.model.QoeAdvice;
import com.torsarix.apkb.qoe_api.model.QoeInitializedCallback;
import com.torsarix.apkb.qoe_api.model.QoeMode;
import com.torsarix.apkb.qoe_api.model.WhitelistedNetwork;
import com.torsarix.connectivity.android.util.api.DeviceUtils;
import com.torsarix.connectivity.android.util.log.FonLog;
import com.torsarix.sdk.exception.FonSdkRuntimeException;
import com.torsarix.sdk.job.WifiScanJobService;
import com.torsarix.sdk.manager.JobServiceManager;
import com.torsarix.sdk.manager.SharedPreferencesManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class QoeBasicApiImpl implements QoeApi {

    private static final Class<?> logClass = QoeBasicApiImpl.class;
    private static final String logTag = "QOE_BASIC";

    private static final String wifiScanJobTag = "QOE_BASIC_WIFI_SCAN";
    /**
     * Passed to the job manager as an int number of seconds.
     */
    private static final long scanIntervalSeconds = 30L;


    // HOLDS ONLY ONE INSTANCE INSIDE THE STATIC CONTEXT OF THIS SINGLETON CLASS
    private static volatile QoeBasicApiImpl instance = null;
    /**
     * Set only on the first getInstance call. Dispatchers passed in later calls are ignored,
     * because the instance already exists.
     */
    private static FirebaseJobDispatcher jobDispatcher;
    private static JobServiceManager jobServiceManager;
    /**
     * Stays null until initialize runs. Every SharedPreferencesManager built below takes this
     * value, so initialize must come before any blacklist call or setQoeAdvice with non-empty
     * results.
     */
    private Context context;

    /**
     * Advice from the latest setQoeAdvice call. It is null until then, and getQoeAdvise makes up
     * for that with an empty default.
     */
    private QoeAdvice qoeAdvice;

    // IF AN INSTANCE ALREADY EXISTS THROWS AN EXCEPTION
    private QoeBasicApiImpl() {
        // Guards against a second construction, for example through reflection, once the singleton
        // exists.
        if (instance != null) {
            throw new FonSdkRuntimeException("Use getInstance method to get the single instance of this class.");
        }
    }

    /**
     * Double-checked locking on the volatile field: the lock is taken only while no instance
     * exists. The dispatcher and job manager are assigned inside the same lock, so they are
     * created once.
     */
    public static QoeApi getInstance(FirebaseJobDispatcher firebaseJobDispatcher) {
        // IF INSTANCE ALREADY EXISTS RETURN IT
        if (instance == null) {
            //ALLOW ONLY ONE OBJECT TO CREATE BY THREAD TIME
            synchronized (QoeBasicApiImpl.class) {
                //CHECK THE INSTANCE ONE MORE TIME INSIDE THE BLOCK
                if (instance == null) {
                    instance = new QoeBasicApiImpl();
                    jobDispatcher = firebaseJobDispatcher;
                    jobServiceManager = new JobServiceManager(jobDispatcher);
                }
            }
        }
        return instance;
    }

    @Override
    public void initialize(@NonNull Initialization initialization, QoeInitializedCallback callback) {
        // The callback reports success at once without any other setup, so it must not be null.
        this.context = initialization.getContext();
        callback.onSuccess();
    }

    @Override
    public void start() {
        // Schedules WifiScanJobService to recur every 30 seconds. stop cancels the job by the same
        // tag.
        jobServiceManager.startRecurrentJob(
                WifiScanJobService.class,
                wifiScanJobTag,
                (int) scanIntervalSeconds);
    }

    @Override
    public void stop() {
        // Cancels the tag both through the job manager and directly on the dispatcher.
        jobServiceManager.stopJob(wifiScanJobTag);
        jobDispatcher.cancel(wifiScanJobTag);
    }

    @Override
    public QoeAdvice getQoeAdvise(Context context) {
        // Before any scan has been processed, a new empty advice with MAKE_NOTHING is returned on
        // each call.
        if (qoeAdvice == null) {
            return new QoeAdviceImpl(new ArrayList<ScanResult>(), Action.MAKE_NOTHING);
        }
        return qoeAdvice;
    }

    @Override
    public QoeAdvice getQoeAdvise(Context context, PassiveScan passiveScan, SessionReport sessionReport) {
        // The passive scan and session report are ignored, so this returns the same advice as the
        // single-argument overload.
        if (qoeAdvice == null) {
            return new QoeAdviceImpl(new ArrayList<ScanResult>(), Action.MAKE_NOTHING);
        }
        return qoeAdvice;
    }

    @Override
    public boolean setCurrentQoeMode(QoeMode qoeMode) {
        // Unsupported operations log an error and return false, null or an empty list, depending
        // on the return type.
        FonLog.printError(logClass, logTag, "Method not supported on Basic QoE [setCurrentQoeMode]");
        return false;
    }

    @Override
    public QoeMode getCurrentQoeMode() {
        FonLog.printError(logClass, logTag, "Method not supported on Basic QoE [getCurrentQoeMode]");
        return null;
    }

    @Override
    public boolean setDefaultQoeMode() {
        FonLog.printError(logClass, logTag, "Method not supported on Basic QoE [setDefaultQoeMode]");
        return false;
    }

    @Override
    public boolean setWhitelist(List<WhitelistedNetwork> list) {
        FonLog.printError(logClass, logTag, "Method not supported on Basic QoE [setWhitelist]");
        return false;
    }

    @Override
    public List<WhitelistedNetwork> getWhitelist() {
        FonLog.printError(logClass, logTag, "Method not supported on Basic QoE [getWhitelist]");
        return new ArrayList<>();
    }

    @Override
    public boolean deleteWhitelist() {
        FonLog.printError(logClass, logTag, "Method not supported on Basic QoE [deleteWhitelist]");
        return false;
    }

    @Override
    public boolean setWhitelistedNetwork(String ssid, @Nullable String bssid, long timestamp) {
        FonLog.printError(logClass, logTag, "Method not supported on Basic QoE [setWhitelistedNetwork]");
        return false;
    }

    @Override
    public boolean deleteWhitelistedNetwork(String ssid, @Nullable String bssid) {
        FonLog.printError(logClass, logTag, "Method not supported on Basic QoE [deleteWhitelistedNetwork]");
        return false;
    }

    @Override
    public boolean setBlacklistedNetwork(String ssid, String bssid) {
        // The network is serialized to JSON for the delete-blacklist job before it is stored in
        // preferences. The result reflects only the preference write.
        BlacklistedNetwork blacklistedNetwork = new BlacklistedNetwork(ssid, bssid);

        Type blacklistedNetworkType = new TypeToken<BlacklistedNetwork>() {
        }.getType();
        String jsonBlacklistedNetwork = new Gson().toJson(blacklistedNetwork, blacklistedNetworkType);
        jobServiceManager.startDeleteBlacklistJob(jsonBlacklistedNetwork);
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
        return sharedPreferencesManager.setBlacklistedNetwork(blacklistedNetwork);
    }

    @Override
    public boolean deleteBlacklistedNetwork(String ssid, String bssid) {
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
        return sharedPreferencesManager.deleteBlacklistedNetwork(new BlacklistedNetwork(ssid, bssid));
    }

    @Override
    public boolean deleteBlacklist() {
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
        return sharedPreferencesManager.deleteBlacklist();
    }

    @Override
    public boolean setBlacklist(List<BlacklistedNetwork> blacklist) {
        for (BlacklistedNetwork blacklistedNetwork : blacklist) {
            // One delete-blacklist job is queued per entry, before the whole list is handed to
            // preferences.
            jobServiceManager.startDeleteBlacklistJob(new Gson().toJson(blacklistedNetwork));
        }

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
        return sharedPreferencesManager.setBlacklist(blacklist);
    }

    @Override
    public List<BlacklistedNetwork> getBlacklist() {
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
        return sharedPreferencesManager.loadBlacklist();
    }

    @Override
    public List<ManagedNetwork> getManagedNetworks() throws NotInitializedException {
        // Returns null rather than an empty list.
        return null;
    }

    @Override
    public boolean removeManagedNetworks() {
        return false;
    }

    @Override
    public boolean setManagedNetworks(List<ManagedNetwork> managedNetworks) {
        return false;
    }

    /**
     * Rebuilds the advice from a fresh scan list by filtering it against the stored blacklist.
     */
    public void setQoeAdvice(List<ScanResult> scanResults) {
        FonLog.printDebug(logClass, logTag, "Setting QoeAdvise");

        // Null or empty scans give empty advice with MAKE_NOTHING, and neither preferences nor the
        // context are touched.
        if (scanResults == null || scanResults.isEmpty()) {
            qoeAdvice = new QoeAdviceImpl(new ArrayList<ScanResult>(), Action.MAKE_NOTHING);
            return;
        }

        // Removal works on this copy while the loops iterate the original, so the list being
        // iterated is never modified.
        List<ScanResult> qoeScanResults = new ArrayList<>(scanResults);

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
        List<BlacklistedNetwork> blacklist = new ArrayList<>(sharedPreferencesManager.loadBlacklist());

        for (ScanResult scanResult : scanResults) {
            for (BlacklistedNetwork blacklistedNetwork : blacklist) {
                // Before Oreo a network is dropped on an SSID match alone. From Oreo on, both SSID
                // and BSSID must match. For example, blacklist entry ("Cafe", "aa:bb") against
                // scan ("Cafe", "cc:dd") removes the scan before Oreo but keeps it after.
                if (!DeviceUtils.isOreoOrUp()) {
                    if (scanResult.SSID.equals(blacklistedNetwork.getSsid())) {
                        qoeScanResults.remove(scanResult);
                    }
                } else if (scanResult.SSID.equals(blacklistedNetwork.getSsid()) && scanResult.BSSID.equals(blacklistedNetwork.getBssid())) {
                    qoeScanResults.remove(scanResult);
                }
            }
        }

        // Any non-empty input yields CONNECT_TO_WIFI, even when filtering removed every result.
        // For example, three scans with one blacklisted leave two proposed results.
        qoeAdvice = new QoeAdviceImpl(qoeScanResults, Action.CONNECT_TO_WIFI);
    }

    /**
     * Immutable pair of an action and a scan list, exposed through the QoeAdvice interface.
     */
    private class QoeAdviceImpl implements QoeAdvice {
        private Action action;
        private List<ScanResult> scanResults;

        QoeAdviceImpl(List<ScanResult> scanResults, Action action) {
            this.scanResults = scanResults;
            this.action = action;
        }

        @Override
        public Action getProposedQoeAction() {
            return action;
        }

        @Override
        public List<QoeScanResult> getProposedQoeScanResults() {
            // Wraps each stored ScanResult in a new adapter on every call, keeping the scan order.
            List<QoeScanResult> qoeScanResults = new ArrayList<>();
            for (ScanResult scanResult : this.scanResults) {
                qoeScanResults.add(new QoeScanResultImpl2(scanResult));
            }


            return qoeScanResults;
        }
    }

    /**
     * Adapter that exposes the raw ScanResult. Every metric returns 0 and every assess method does
     * nothing.
     */
    private class QoeScanResultImpl2 implements QoeScanResult {

        private ScanResult scanResult;

        private QoeScanResultImpl2(ScanResult scanResult) {
            this.scanResult = scanResult;
        }

        @Override
        public ScanResult getOriginalScanResult() {
            return scanResult;
        }

        @Override
        public int getAdjacentChannelInterference() {
            return 0;
        }

        @Override
        public double getMcs() {
            return 0;
        }

        @Override
        public int getCinr() {
            return 0;
        }

        @Override
        public void assessCINR(Spectrogram spectrogram, List<ScanResult> list) {

        }

        @Override
        public void assessCochannel(Spectrogram spectrogram) {

        }

        @Override
        public int getACI(QoeScanResult qoeScanResult, List<ScanResult> list) {
            return 0;
        }

        @Override
        public void assessMCS(Spectrogram spectrogram, List<ScanResult> list) {

        }

        @Override
        public void assessTechnology() {

        }

        @Override
        public int getScoreOriginal() {
            return 0;
        }

        @Override
        public int getScore() {
            return 0;
        }

        @Override
        public void assessScore() {

        }
    }
}
