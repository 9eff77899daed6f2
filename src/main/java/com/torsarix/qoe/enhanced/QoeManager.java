/*
 * Implements the QoE API as a lazily created singleton that sets up analytics, performance and
 * APKB credentials, keeps a shared set of managed Wi-Fi networks, and turns scan data into a
 * connection advice. initialize must succeed, and both asynchronous sub-initializations must
 * report success, before start schedules jobs and listens for connectivity changes. Whitelist and
 * blacklist calls keep the static managed set in step with their repositories: whitelisting adds
 * networks, while blacklisting and whitelist deletion remove them. getQoeAdvise filters a passive
 * scan, scores candidates under the current QoE mode, adjusts for vehicle travel, records events
 * when the action or vehicle state changes, and stores the result in LastAdviseManager.
 */
package com.torsarix.qoe.enhanced;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.support.annotation.NonNull;
import android.util.Log;

import com.torsarix.analytics.AnalyticsManager;
import com.google.android.gms.location.DetectedActivity;
import com.torsarix.analytics.qoe.managers.ActivityRecognitionManager;
import com.torsarix.apkb.analytics_api.models.ConfigurationCallback;
import com.torsarix.apkb.analytics_api.models.PassiveScan;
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
import com.torsarix.performance.managers.PerformanceManager;
import com.torsarix.qoe.blacklist.BlacklistRepository;
import com.torsarix.qoe.blacklist.job.BlacklistJobServiceManager;
import com.torsarix.qoe.enhanced.advise.LastAdviseManager;
import com.torsarix.qoe.enhanced.apkb.ApkbRepository;
import com.torsarix.qoe.enhanced.apkb.job.cache.CacheJobServiceManager;
import com.torsarix.qoe.enhanced.apkb.model.ApiCredentials;
import com.torsarix.qoe.enhanced.event.AmazonEventManager;
import com.torsarix.qoe.enhanced.event.Attribute;
import com.torsarix.qoe.enhanced.event.Event;
import com.torsarix.qoe.enhanced.event.EventPreferencesDataSource;
import com.torsarix.qoe.enhanced.receiver.ConnectivityChangeReceiver;
import com.torsarix.qoe.enhanced.util.FonLog;
import com.torsarix.qoe.enhanced.util.InitializeChecker;
import com.torsarix.qoe.enhanced.util.NetworkUtils;
import com.torsarix.connectivity.android.util.UrlFormatUtil;
import com.torsarix.qoe.vehicle.VehicleModeDatasource;
import com.torsarix.qoe.whitelist.WhitelistRepository;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QoeManager implements QoeApi {

    /**
     * Log tag for general lifecycle messages; the two public tags below separate
     * activity-detection and advice-decision logs.
     */
    private static final String TAG = "QOE_MANAGER";
    public static final String TAG_ACTIVITY = "QOE_MAN_ACTIVITY";
    public static final String TAG_ADVISE = "QOE_MAN_ADVISE";

    /**
     * Networks known to the manager, merged from the whitelist and from callers.
     */
    public static Set<ManagedNetwork> managedNetworks = new HashSet<>();

    /**
     * Null until initialize has validated its argument; every guarded API method throws
     * NotInitializedException while this is null.
     */
    private Initialization initialization;
    /**
     * Created in initialize and read by the three-argument getQoeAdvise, so that method relies on
     * initialize having run first.
     */
    private VehicleModeDatasource vehicleModeDatasource;
    /**
     * Held as the interface type and created on the first getInstance call; later calls return the
     * same object.
     */
    private static QoeApi instance = null;
    /**
     * Null until initialize, setCurrentQoeMode or setDefaultQoeMode runs; processQoeMode replaces
     * null with the balanced default.
     */
    private QoeMode currentQoeMode = null;
    /**
     * Last advised action, compared with each new advice so an advise event is recorded only when
     * the action changes.
     */
    private Action lastAction = null;
    /**
     * Boxed so null can mean no activity event recorded yet; the first advice call always records
     * one.
     */
    private Boolean lastActivityOnVehicle = null;

    // Indicator for performance status
    private boolean performanceInitialized = false;
    // Indicator for Analytics status
    private boolean analyticsInitialized = false;

    /**
     * One hour in milliseconds, passed to both the analytics and the performance initialization.
     */
    private static final long JOB_SCHEDULER_INTERVAL_MILLIS = 3600000L;
    /**
     * Non-null only while registered; the register and unregister methods use it as their guard
     * against double calls.
     */
    private ConnectivityChangeReceiver connectivityChangeReceiver;

    /**
     * Protected so callers go through getInstance while subclasses can still be created.
     */
    protected QoeManager() {
    }

    /**
     * Returns an instance of the QoeManager
     *
     * @return a QoeManager instance
     */
    public static QoeApi getInstance() {
        // No lock is taken, so this creates the instance only on the first call made through this
        // method.
        if (instance == null) instance = new QoeManager();
        return instance;
    }

    /**
     * Validates first; on failure the error goes to the callback and no state changes. Otherwise
     * the configuration is stored before the asynchronous analytics and performance setups start.
     * callback.onSuccess fires only from whichever completion callback finds both flags set, so it
     * waits for both. A failure in either setup reaches callback.onError and leaves its flag
     * false, which makes start log instead of starting.
     */
    @Override
    public void initialize(@NonNull final Initialization initialization, final QoeInitializedCallback callback) {
        try {
            /* Validate input **/
            FonLog.d(TAG, "initialize");
            // Throws on the first missing field, so the error names only that field.
            checkInitialization(initialization);
        } catch (NotInitializedException error) {
            // Returning here keeps initialization null, so every later guarded call still throws.
            FonLog.e(TAG, "initialize", error);
            callback.onError(error);
            return;
        }
        // Stored before the sub-managers finish, so guarded methods work even if start is not
        // ready yet.
        this.initialization = initialization;

        /* Install Google Play security provider **/
        setGooglePlayProviderInstaller(initialization.getContext());

        /* Initialize Analytics **/
        final com.torsarix.apkb.analytics_api.models.Initialization analyticsInitialization =
                new com.torsarix.apkb.analytics_api.models.Initialization(
                        initialization.getContext(),
                        initialization.getCognitoId(),
                        initialization.getS3ConfigBucket(),
                        initialization.getS3AnalyticsPath(),
                        initialization.getCheckInternetUrl(),
                        JOB_SCHEDULER_INTERVAL_MILLIS,
                        Long.MAX_VALUE);
        // The callbacks may run later on another thread; the flag writes are read through the
        // synchronized isReadyForStart.
        AnalyticsManager.getInstance().initialize(analyticsInitialization, new ConfigurationCallback() {
            @Override
            public void onSuccess() {
                FonLog.d(TAG, "Analytics Initialized!");
                analyticsInitialized = true;
                // Both completion callbacks run this same check, so only the second one to finish
                // passes it and reports success.
                if(isReadyForStart()) callback.onSuccess();
            }

            @Override
            public void onError(com.torsarix.apkb.analytics_api.exception.NotInitializedException error) {
                // The analytics error is replaced with a QoE NotInitializedException carrying a
                // fixed message, and analyticsInitialized stays false.
                callback.onError(new NotInitializedException("Analytics Initialization Error"));
            }
        });

        /* Initialize Performance **/
        com.torsarix.apkb.performance_api.models.Initialization performanceInitialization =
                new com.torsarix.apkb.performance_api.models.Initialization(
                        initialization.getContext(),
                        initialization.getCognitoId(),
                        initialization.getS3ConfigBucket(),
                        initialization.getS3PerformancePath(),
                        initialization.getCheckInternetUrl(),
                        JOB_SCHEDULER_INTERVAL_MILLIS);
        // Performance setup takes the same inputs as analytics, with the performance S3 path and
        // no final long argument.
        PerformanceManager.getInstance().initialize(performanceInitialization, new com.torsarix.apkb.performance_api.models.ConfigurationCallback() {
            @Override
            public void onSuccess() {
                FonLog.d(TAG, "Performance Initialized!");
                performanceInitialized = true;
                if(isReadyForStart()) callback.onSuccess();
            }

            @Override
            public void onError(com.torsarix.apkb.performance_api.exception.NotInitializedException error) {
                // The performance error is wrapped the same way, and performanceInitialized stays
                // false.
                callback.onError(new NotInitializedException("Performance Initialization Error"));
            }
        });

        /* Initialize BALANCED QoE Mode **/
        processQoeMode(currentQoeMode);

        /* Initialize VEHICLE Mode Datasource */
        vehicleModeDatasource = new VehicleModeDatasource(initialization.getContext());
        // Each initialize resets the stored vehicle flag to false, so a previous session's vehicle
        // state is not carried over into advice.
        vehicleModeDatasource.saveIsOnVehicle(false);

        /* Set APKB API Credentials **/
        ApiCredentials apiCredentials = new ApiCredentials(
                UrlFormatUtil.formatUrlEnd(initialization.getApkbApiBaseUrl()),
                initialization.getApkbApiClientId(),
                initialization.getApkbApiClientSecret(),
                initialization.getApkbApiUsername(),
                initialization.getApkbApiPassword()
        );
        // The base URL goes through UrlFormatUtil.formatUrlEnd before storage; the other four
        // credentials are passed as given.
        ApkbRepository.getInstance(initialization.getContext()).setApiCredentials(apiCredentials);
    }

    /**
     * Checks run in the order written, so a configuration missing both the context and the Cognito
     * id reports only Context.
     */
    private void checkInitialization(Initialization initialization) throws NotInitializedException {
        InitializeChecker.requireNotNullOrEmpty(initialization.getContext(), "Context");
        // Analytics Arguments
        InitializeChecker.requireNotNullOrEmpty(initialization.getCognitoId(), "CognitoId");
        InitializeChecker.requireNotNullOrEmpty(initialization.getCheckInternetUrl(), "CheckInternetUrl");
        InitializeChecker.requireNotNullOrEmpty(initialization.getS3ConfigBucket(), "S3ConfigBucket");
        InitializeChecker.requireNotNullOrEmpty(initialization.getS3AnalyticsPath(), "S3AnalyticsPath");
        // Performance Arguments
        InitializeChecker.requireNotNullOrEmpty(initialization.getS3PerformancePath(), "S3PerformancePath");
        // APKB Arguments
        InitializeChecker.requireNotNullOrEmpty(initialization.getApkbApiBaseUrl(), "ApkbApiBaseUrl");
        InitializeChecker.requireNotNullOrEmpty(initialization.getApkbApiClientId(), "ApkbApiClientId");
        InitializeChecker.requireNotNullOrEmpty(initialization.getApkbApiClientSecret(), "ApkbApiClientSecret");
        InitializeChecker.requireNotNullOrEmpty(initialization.getApkbApiUsername(), "ApkbApiUsername");
        InitializeChecker.requireNotNullOrEmpty(initialization.getApkbApiPassword(), "ApkbApiPassword");
    }

    /**
     * Provider install errors are only logged, so initialization goes on with whatever security
     * provider the device already has.
     */
    private void setGooglePlayProviderInstaller(Context context) {
        try {
            ProviderInstaller.installIfNeeded(context);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            FonLog.e(TAG, "setGooglePlayProviderInstaller Exception", e);
        }
    }

    /**
     * Synchronized on the instance so the flags set from the two asynchronous callbacks are read
     * consistently.
     */
    private synchronized boolean isReadyForStart() {
        return (performanceInitialized && analyticsInitialized);
    }

    /**
     * Does nothing except log when either sub-manager has not reported success; it throws only
     * when initialize never stored a configuration.
     */
    @Override
    public void start() throws NotInitializedException {
        if (initialization == null)
            throw new NotInitializedException("start --> QOE is not initialized");

        // Start order is analytics, performance, cache job, then receiver. An exception from
        // analytics skips everything after it, and one from performance skips the cache job and
        // receiver.
        if (isReadyForStart()) {
            try {
                AnalyticsManager.getInstance().start();
                PerformanceManager.getInstance().start();
                CacheJobServiceManager.getInstance().start(initialization.getContext());
                registerConnectivityChanges();
                Log.i("QOE", "Qoe is started");
            } catch (com.torsarix.apkb.analytics_api.exception.NotInitializedException | com.torsarix.apkb.performance_api.exception.NotInitializedException e) {
                FonLog.e(TAG,"Start Error", e);
            }
        } else {
            FonLog.e(TAG,"QOE is not ready for start, performance or analytics are not initialized yet");
        }
    }

    /**
     * Stops the cache and blacklist jobs and the connectivity receiver, then resets the mode to
     * balanced through setCurrentQoeMode(null). The analytics and performance managers are not
     * stopped here.
     */
    @Override
    public void stop() throws NotInitializedException {
        if (initialization == null) throw new NotInitializedException("stop --> QOE is not initialized");
        CacheJobServiceManager.getInstance().stop();
        BlacklistJobServiceManager.getInstance().stopJobs();
        unRegisterConnectivityChanges();
        setCurrentQoeMode(null);
        FonLog.i("QOE", "Qoe is stopped");
    }


    /**
     * Adds to the existing set rather than replacing it. Returns false for a null list, and
     * otherwise true only if at least one network was not already present.
     */
    @Override
    public boolean setManagedNetworks(List<ManagedNetwork> managedNetworks) throws NotInitializedException {
        if (initialization == null) throw new NotInitializedException("setManagedNetworks --> QOE is not initialized");
        if (managedNetworks == null) return false;

        // Duplicates in the list collapse here by ManagedNetwork equality before the merge.
        Set<ManagedNetwork> managedNetworkSet = new HashSet<>(managedNetworks);
        return mergeManagedNetworks(managedNetworkSet);
    }

    /**
     * static synchronized locks QoeManager.class, the same monitor the synchronized blocks below
     * use, so all these mutations of the shared set exclude one another.
     */
    private static synchronized boolean mergeManagedNetworks(Set<ManagedNetwork> network) {
        return managedNetworks.addAll(network);
    }

    @Override
    public List<ManagedNetwork> getManagedNetworks() throws NotInitializedException {
        if (initialization == null) throw new NotInitializedException("getManagedNetworks --> QOE is not initialized");
        // Returns a new list, so callers can change it without touching the shared set.
        return new ArrayList<>(managedNetworks);
    }

    @Override
    public boolean removeManagedNetworks() throws NotInitializedException {
        if (initialization == null) throw new NotInitializedException("removeManagedNetworks --> QOE is not initialized");
        // The result is always true right after clear, because the same lock blocks concurrent
        // adds.
        synchronized (QoeManager.class) {
            managedNetworks.clear();
            return managedNetworks.isEmpty();
        }
    }

    /**
     * Whitelisted networks become managed before the repository write; the merge result is
     * ignored, and the return value comes only from the repository.
     */
    @Override
    public boolean setWhitelist(List<WhitelistedNetwork> whitelistedNetworks) throws NotInitializedException {
        if (initialization == null) throw new NotInitializedException("setWhitelist --> QOE is not initialized");

        List<ManagedNetwork> managedNetworkList = new ArrayList<>();
        for (WhitelistedNetwork network : whitelistedNetworks) {
            managedNetworkList.add(new ManagedNetwork(network.getSsid(), network.getBssid()));
        }
        setManagedNetworks(managedNetworkList);

        return WhitelistRepository.getInstance(initialization.getContext()).setWhitelist(whitelistedNetworks);
    }

    @Override
    public List<WhitelistedNetwork> getWhitelist() throws NotInitializedException {
        if (initialization == null) throw new NotInitializedException("getWhitelist --> QOE is not initialized");
        return WhitelistRepository.getInstance(initialization.getContext()).getWhitelist();
    }

    @Override
    public boolean deleteWhitelist() throws NotInitializedException {
        if (initialization == null) throw new NotInitializedException("deleteWhitelist --> QOE is not initialized");

        // The stored whitelist is read before the repository delete below, because it is the only
        // source of which managed entries to remove.
        List<ManagedNetwork> managedNetworkList = new ArrayList<>();
        for(WhitelistedNetwork network : getWhitelist()) {
            managedNetworkList.add(new ManagedNetwork(network.getSsid(), network.getBssid()));
        }
        // Removal matches on ManagedNetwork equality, built from SSID and BSSID, so managed
        // networks added by other means with the same pair are dropped as well.
        synchronized (QoeManager.class) {
            managedNetworks.removeAll(managedNetworkList);
        }

        return WhitelistRepository.getInstance(initialization.getContext()).deleteWhitelist();
    }

    /**
     * Adds the network to the managed set even if the repository write then returns false; tkipAes
     * is passed to the repository unchanged.
     */
    @Override
    public boolean setWhitelistedNetwork(String ssid, String bssid, long tkipAes) throws NotInitializedException {
        if (initialization == null)
            throw new NotInitializedException("setWhitelistedNetwork --> QOE is not initialized");
        synchronized (QoeManager.class) {
            managedNetworks.add(new ManagedNetwork(ssid, bssid));
        }
        return WhitelistRepository.getInstance(initialization.getContext()).setNetwork(ssid, bssid, tkipAes);
    }

    /**
     * Removes the pair from both the managed set and the stored whitelist; the return value
     * reflects only the repository.
     */
    @Override
    public boolean deleteWhitelistedNetwork(String ssid, String bssid) throws NotInitializedException {
        if (initialization == null) throw new NotInitializedException("deleteWhitelistedNetwork --> QOE is not initialized");
        synchronized (QoeManager.class) {
            managedNetworks.remove(new ManagedNetwork(ssid, bssid));
        }
        return WhitelistRepository.getInstance(initialization.getContext()).deleteNetwork(ssid, bssid);
    }

    /**
     * Blacklisted networks are taken out of the managed set before the list is stored, so they are
     * no longer managed.
     */
    @Override
    public boolean setBlacklist(List<BlacklistedNetwork> blacklistedNetworks) throws NotInitializedException {
        if (initialization == null) throw new NotInitializedException("setBlacklist --> QOE is not initialized");
        synchronized (QoeManager.class) {
            for (BlacklistedNetwork network : blacklistedNetworks) {
                managedNetworks.remove(new ManagedNetwork(network.getSsid(), network.getBssid()));
            }
        }
        return BlacklistRepository.getInstance(initialization.getContext()).setBlacklist(blacklistedNetworks);
    }

    @Override
    public List<BlacklistedNetwork> getBlacklist() throws NotInitializedException {
        if (initialization == null) throw new NotInitializedException("getBlacklist --> QOE is not initialized");
        return BlacklistRepository.getInstance(initialization.getContext()).getBlacklist();
    }

    @Override
    public boolean deleteBlacklist() throws NotInitializedException {
        if (initialization == null) throw new NotInitializedException("deleteBlacklist --> QOE is not initialized");
        // Blacklist jobs are stopped before the stored blacklist is deleted.
        BlacklistJobServiceManager.getInstance().stopJobs();
        return BlacklistRepository.getInstance(initialization.getContext()).deleteBlacklist();
    }

    /**
     * Same managed-set removal as setBlacklist for one network; storage is handled by
     * QoeTools.blacklistNetwork rather than by the repository directly.
     */
    @Override
    public boolean setBlacklistedNetwork(String ssid, String bssid) throws NotInitializedException {
        if (initialization == null) throw new NotInitializedException("setBlacklistedNetwork --> QOE is not initialized");
        synchronized (QoeManager.class) {
            managedNetworks.remove(new ManagedNetwork(ssid, bssid));
        }
        return QoeTools.blacklistNetwork(initialization.getContext(), ssid, bssid);
    }

    /**
     * Only the blacklist entry is deleted; the network is not put back into the managed set.
     */
    @Override
    public boolean deleteBlacklistedNetwork(String ssid, String bssid) throws NotInitializedException {
        if (initialization == null) throw new NotInitializedException("deleteBlacklistedNetwork --> QOE is not initialized");
        return BlacklistRepository.getInstance(initialization.getContext()).deleteNetwork(ssid, bssid);
    }

    /**
     * Passing null makes processQoeMode pick the balanced mode; the result is true whenever that
     * mode is non-null.
     */
    @Override
    public boolean setDefaultQoeMode() {
        return (processQoeMode(null) != null);
    }

    @Override
    public QoeMode getCurrentQoeMode() {
        return currentQoeMode;
    }

    /**
     * Null is accepted and means the balanced default, so stop uses this call to reset the mode.
     */
    @Override
    public boolean setCurrentQoeMode(QoeMode qoeMode) {
        return (processQoeMode(qoeMode) != null);
    }

    /**
     * Collects the current passive scan and session report and delegates. Returns null when there
     * is no passive scan or when either sub-manager reports it is not initialized.
     */
    @Override
    public QoeAdvice getQoeAdvise(Context context) throws NotInitializedException {
        if (initialization == null) throw new NotInitializedException("getQoeAdvise --> QOE is not initialized");
        try {
            PassiveScan passiveScan = AnalyticsManager.getInstance().getPassiveScan();
            SessionReport sessionReport = PerformanceManager.getInstance().getCurrentSessionReport();
            if(passiveScan != null) return getQoeAdvise(context, passiveScan, sessionReport);
        } catch (com.torsarix.apkb.analytics_api.exception.NotInitializedException | com.torsarix.apkb.performance_api.exception.NotInitializedException e) {
            FonLog.e(TAG, e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Synchronized on the instance so advice runs, and the lastAction and lastActivityOnVehicle
     * change checks, do not interleave. Phase one picks an action from Wi-Fi connection state,
     * scores and QoE mode thresholds. Phase two may override it for vehicle travel, records change
     * events, and stores the outcome.
     */
    @Override
    public synchronized QoeAdvise getQoeAdvise(Context context, PassiveScan passiveScan, SessionReport sessionReport) {
        // Replaces a null mode with balanced before the thresholds below are read from
        // currentQoeMode.
        processQoeMode(currentQoeMode);

        //VEHICLE
        ArrayList<DetectedActivity> lastKnownActivities = ActivityRecognitionManager.getInstance().getLastKnownDetectedActivities();
        FonLog.d(TAG_ACTIVITY, "LastKnownActivities: " + Arrays.toString(lastKnownActivities.toArray()));
        com.torsarix.qoe.enhanced.activity.ActivityRecognitionManager activityRecognitionManager = com.torsarix.qoe.enhanced.activity.ActivityRecognitionManager.getInstance();
        // Either the detected activities or the stored vehicle flag can mark the device as in a
        // vehicle; both must be negative for false.
        boolean isInVehicle = activityRecognitionManager.isLastKnownActivityInVehicle(lastKnownActivities) || vehicleModeDatasource.loadIsOnVehicle();
        LastAdviseManager.getInstance().setOnVehicle(isInVehicle);

        FonLog.d(TAG_ACTIVITY, "IsOnVehicle: " + isInVehicle);

        // Blacklisted networks are removed first, so they cannot reach the managed-network or
        // scoring steps.
        PassiveScan filteredPassiveScan = QoeTools.filterOutBlacklist(context, passiveScan, sessionReport);

        List connectedQoeScanResult = filteredPassiveScan.getWifiModel().getQoeScanResults();

        Set<ManagedNetwork> initializedNetworks = QoeTools.updateManagedNetworksWithWhitelist(context, connectedQoeScanResult, managedNetworks);
        // Networks found through the whitelist join the shared managed set, so later calls and
        // getManagedNetworks see them too.
        mergeManagedNetworks(initializedNetworks);

        // Only scan results matching the managed networks returned above become candidates for
        // scoring.
        List managedNetworkQoeScanResults = QoeTools.filterOutManagedNetworksWithScanResults(connectedQoeScanResult, initializedNetworks);

        List<QoeFeedbackScanResult> qoeFeedbackScanResults = QoeTools.calculateQoeFeedbackScore(context, managedNetworkQoeScanResults, isInVehicle);
        LastAdviseManager.getInstance().setCelullarScore(filteredPassiveScan.getCellNetwork().getScore());
        int currentStatusScore = QoeTools.getConnectedQoeScanResultScore(context, connectedQoeScanResult, isInVehicle);

        /* Default cellular threshold is determined by the minimum value between Mobile score and usable Wifi score of the current QoE mode **/
        int cellThreshold = Math.min(filteredPassiveScan.getCellNetwork().getScore(), currentQoeMode.getWifiUsableThreshold());

        /* Initialization **/
        QoeAdvise qoeAdvise;

        // Branch order: connected and good enough, then connected with better candidates, then
        // connected and below the cellular threshold, and finally not connected to Wi-Fi at all.
        if (NetworkUtils.isConnectedWifi(context)) {
            /* We use PASSIVE SCAN to get current network score **/
            if (currentStatusScore >= currentQoeMode.getWifiScoreThreshold()) {
                /* Current network wifi score is enough, no changes needed, except if the switch will go to the whitelisted with score over 55 **/
                if (!QoeTools.shouldConnectToWhitelistedNetwork(context, qoeFeedbackScanResults, 55)) {
                    // Nulling the list keeps the stored last advice from listing candidates when
                    // nothing is proposed.
                    qoeAdvise = new QoeAdvise(Action.MAKE_NOTHING);
                    qoeFeedbackScanResults = null;
                } else {
                    qoeAdvise = new QoeAdvise(Action.CONNECT_TO_WIFI);
                    qoeAdvise.setProposedQoeFeedbackScanResults(qoeFeedbackScanResults);
                }
            } else {
                /**
                 * Get networks with score better than current scanned score using
                 * Wifi hysteresis value of active QoE mode.
                 * **/
                qoeFeedbackScanResults = QoeTools.getQoeScanResultsBetterThanCurrentWithHysteresis(currentStatusScore, qoeFeedbackScanResults, currentQoeMode.getWifiHysteresis());
                // The cellular check runs only when at least one Wi-Fi candidate passed the
                // hysteresis filter.
                if (!qoeFeedbackScanResults.isEmpty()) {
                    /** If there are networks with score better than current we check if CELLULAR network has better score than CURRENT SCAN + CELLULAR hysteresis. **/
                    if (QoeTools.shouldConnectToCellular(context, currentStatusScore, currentQoeMode.getCellularHysteresis(), qoeFeedbackScanResults)) {
                        qoeAdvise = new QoeAdvise(Action.CONNECT_TO_CELLULAR);
                    } else {
                        /** Cellular score is not better than CURRENT SCAN + CELLULAR hysteresis, so we connect to the best network from the list. **/
                        qoeAdvise = new QoeAdvise(Action.CONNECT_TO_WIFI);
                        qoeAdvise.setProposedQoeFeedbackScanResults(qoeFeedbackScanResults);
                    }
                } else if (currentStatusScore < cellThreshold) {
                    /**
                     * Network score is below the CELLULAR threshold,
                     * so we advise user to switch to CELLULAR
                     * only if connected neither to CELLULAR nor to Wifi! **/
                    if (NetworkUtils.isConnectedMobile(context) || NetworkUtils.isConnectedWifi(context)) {
                        qoeAdvise = new QoeAdvise(Action.MAKE_NOTHING);
                    } else {
                        qoeAdvise = new QoeAdvise(Action.CONNECT_TO_CELLULAR);
                    }
                } else {
                    /** Network score is not below the CELLULAR threshold, no action. **/
                    qoeAdvise = new QoeAdvise(Action.MAKE_NOTHING);
                }
            }
        } else {
            /** Not connected to Wifi, next statements are used to determine if we should connect to Wifi. **/
            qoeFeedbackScanResults = QoeTools.getUsableQoeScanResultsBetterThanCurrentWithHysteresis(filteredPassiveScan.getCellNetwork().getScore(), qoeFeedbackScanResults, currentQoeMode.getWifiHysteresis(), currentQoeMode.getWifiUsableThreshold());

            if (!qoeFeedbackScanResults.isEmpty()) {
                /**
                 * We have networks with usable score,
                 * and by respecting the QoE Mode hysteresis
                 * so we can connect to them.
                 * **/
                qoeAdvise = new QoeAdvise(Action.CONNECT_TO_WIFI);
                qoeAdvise.setProposedQoeFeedbackScanResults(qoeFeedbackScanResults);
            } else {
                qoeAdvise = new QoeAdvise(Action.MAKE_NOTHING);
            }
        }

        // The phase-one action decides whether the vehicle step below runs, even if that step
        // later replaces qoeAdvise.
        Action firstProposedAction = qoeAdvise.getProposedQoeAction();
        String firstActionName = firstProposedAction.name();
        FonLog.d(TAG_ADVISE, "AdvisePhase_1: " + firstActionName);

        // Parsed as (!last) == isInVehicle, which is true exactly when the stored state differs
        // from the new one, so an event is recorded on the first call and on each change.
        if (lastActivityOnVehicle == null || !lastActivityOnVehicle.booleanValue() == isInVehicle) {
            lastActivityOnVehicle = isInVehicle;
            EnumMap<Attribute, String> attributes = new EnumMap<>(Attribute.class);

            attributes.put(Attribute.DETECTED_ACTIVITIES, Arrays.toString(lastKnownActivities.toArray()));

            attributes.put(Attribute.ON_VEHICLE, Boolean.toString(lastActivityOnVehicle));

            AmazonEventManager eventManager = AmazonEventManager.getInstance(context);
            eventManager.record(Event.EVENT_ACTIVITY, attributes);
        }

        /** Add potential best vehicle network if on vehicle, using Tentative Drives and network scores **/
        String targetSSID = "*";
        String targetBSSID = "*";
        if (firstProposedAction.equals(Action.CONNECT_TO_WIFI) && qoeFeedbackScanResults != null && !qoeFeedbackScanResults.isEmpty()) {
            // The first candidate in the list is taken as the target network.
            ScanResult scanResult = qoeFeedbackScanResults.get(0).getQoeScanResult().getOriginalScanResult();
            targetSSID = scanResult.SSID;
            targetBSSID = scanResult.BSSID;

            if (isInVehicle) {
                // In a vehicle, the advice keeps only networks the activity manager selects for
                // vehicle use. It proposes them only while not on Wi-Fi, and otherwise downgrades
                // to MAKE_NOTHING.
                List<QoeFeedbackScanResult> inVehicleQoeFeedbackScanResults = activityRecognitionManager.getInVehicleNetworks(qoeFeedbackScanResults);

                if (!inVehicleQoeFeedbackScanResults.isEmpty() && !NetworkUtils.isConnectedWifi(context)) {
                    scanResult = inVehicleQoeFeedbackScanResults.get(0).getQoeScanResult().getOriginalScanResult();
                    targetSSID = scanResult.SSID;
                    targetBSSID = scanResult.BSSID;
                    FonLog.d(TAG_ADVISE, firstActionName + " " + targetSSID + " IN VEHICLE BEST NETWORK!");
                    qoeAdvise = new QoeAdvise(Action.CONNECT_TO_WIFI);
                    // qoeFeedbackScanResults itself is not replaced, so the list stored in
                    // LastAdviseManager below is still the phase-one candidate list.
                    qoeAdvise.setProposedQoeFeedbackScanResults(inVehicleQoeFeedbackScanResults);
                } else {
                    qoeAdvise = new QoeAdvise(Action.MAKE_NOTHING);
                }
            } else {
                // Leaving vehicle mode while Wi-Fi is proposed discards the tentative vehicle
                // networks.
                activityRecognitionManager.clearTentativeInVehicleNetworks();
            }

            FonLog.d(TAG_ADVISE, targetSSID + " *** " + targetBSSID);
        } else {
            FonLog.d(TAG_ADVISE, " *** ");
        }

        // Compares against the final action after any vehicle override, so repeated identical
        // advice records only one event.
        if (lastAction == null || !lastAction.equals(qoeAdvise.getProposedQoeAction())) {
            lastAction = qoeAdvise.getProposedQoeAction();
            EnumMap<Attribute, String> attributes = new EnumMap<>(Attribute.class);
            attributes.put(Attribute.ACTION, lastAction.name());
            attributes.put(Attribute.SSID, targetSSID);
            attributes.put(Attribute.BSSID, targetBSSID);

            /** Record advise event **/
            AmazonEventManager eventManager = AmazonEventManager.getInstance(context);
            eventManager.record(Event.EVENT_ADVISE, attributes);
        }

        // lastAction is non-null here, because the check above assigns it whenever it was null.
        FonLog.d(TAG_ADVISE, "AdvisePhase_2: " + lastAction.name());

        /* Store last qoeFeedbackScanResults and proposed action **/
        LastAdviseManager.getInstance().setQoeFeedbackScanResults(qoeFeedbackScanResults);
        // The stored action and list are those of the final advice, so they can differ from phase
        // one.
        LastAdviseManager.getInstance().setAction(qoeAdvise.getProposedQoeAction());

        return qoeAdvise;
    }

    /**
     * Never leaves the mode null when the factory returns a balanced mode, and returns whatever
     * mode was set.
     */
    private QoeMode processQoeMode(QoeMode qoeMode) {
        if (qoeMode == null) {
            currentQoeMode = QoeDefaultModeFactory.getBalanced();
        } else {
            currentQoeMode = qoeMode;
        }
        return currentQoeMode;
    }

    /**
     * Registers only when events are enabled in preferences and no receiver is held, so repeated
     * start calls do not register twice.
     */
    private void registerConnectivityChanges() {
        EventPreferencesDataSource eventPreferencesDataSource = new EventPreferencesDataSource(initialization.getContext());
        if(eventPreferencesDataSource.getEventsEnabled() && connectivityChangeReceiver == null) {
            connectivityChangeReceiver = new ConnectivityChangeReceiver();
            // Registered on the context from the initialization, the same one used to unregister.
            initialization.getContext().registerReceiver(connectivityChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            FonLog.i(TAG, "Registered ConnectivityChanges");
        }
    }

    /**
     * The null check lets stop run without a prior registration, since unregisterReceiver throws
     * IllegalArgumentException for an unknown receiver.
     */
    private void unRegisterConnectivityChanges() {
        if(connectivityChangeReceiver != null) {
            initialization.getContext().unregisterReceiver(connectivityChangeReceiver);
            // Clearing the field lets a later start register a fresh receiver.
            connectivityChangeReceiver = null;
            FonLog.i(TAG, "Unregistered ConnectivityChanges");
        }
    }
}
