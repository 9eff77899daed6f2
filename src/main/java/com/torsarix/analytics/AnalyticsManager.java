package com.torsarix.analytics;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torsarix.analytics.common.utils.DatabaseUtil;
import com.torsarix.analytics.common.utils.GenericUtils;
import com.torsarix.analytics.geolocation.databasemodels.AwsConfigModel;
import com.torsarix.analytics.geolocation.rest.aws.ConfigService;
import com.torsarix.analytics.geolocation.submitjob.SubmitJobManager;
import com.torsarix.analytics.job.wifiscan.WifiScanJobManager;
import com.torsarix.analytics.preferences.AnalyticsPreferences;
import com.torsarix.analytics.qoe.managers.ActivityRecognitionManager;
import com.torsarix.analytics.qoe.managers.CellManager;
import com.torsarix.analytics.qoe.managers.PassiveScanManager;
import com.torsarix.analytics.qoe.managers.PhoneStateManager;
import com.torsarix.analytics.util.InitializeChecker;
import com.torsarix.apkb.analytics_api.api.AnaliticsApi;
import com.torsarix.apkb.analytics_api.exception.NotInitializedException;
import com.torsarix.apkb.analytics_api.models.ConfigurationCallback;
import com.torsarix.apkb.analytics_api.models.Initialization;
import com.torsarix.apkb.analytics_api.models.PassiveScan;
import com.orm.SugarApp;
import com.orm.SugarContext;

/**
 * Singleton entry point for the library. start, stop and getPassiveScan throw
 * NotInitializedException until initialize has accepted an Initialization.
 */
public class AnalyticsManager extends SugarApp implements AnaliticsApi {

    private static final String TAG = AnalyticsManager.class.getName();
    public static final long ACTIVITY_RECOGNITION_PASSIVE_INTERVAL = Long.MAX_VALUE;

    private static AnaliticsApi instance;
    private boolean isRunning = false;
    private Initialization initialization = null;

    protected AnalyticsManager() {}

    /**
     * Lazily creates the shared instance on first call.
     */
    public static AnaliticsApi getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    @Override
    public void initialize(@NonNull Initialization initialization, ConfigurationCallback callback) {
        try {
            FonLog.d(TAG, "initialize");
            // Validation runs before anything is stored. On a rejected Initialization the fields
            // and preferences stay untouched and later calls still throw.
            checkInitialization(initialization);
        } catch (NotInitializedException e) {
            FonLog.e(TAG, "initialize", e);
            callback.onError(e);
            return;
        }
        this.initialization = initialization;

        // The application context is used so the long-lived managers below don't keep a reference
        // to the caller's Activity.
        Context context = initialization.getContext().getApplicationContext();

        AnalyticsPreferences preferences = new AnalyticsPreferences(context);
        preferences.saveCognitoId(initialization.getCognitoId());
        preferences.saveConfigBucket(initialization.getS3ConfigBucket());
        preferences.saveAnalyticsPath(initialization.getS3AnalyticsPath());
        // The ORM context is set up before the job managers start and before the config check
        // reads the stored model.
        SugarContext.init(context);

        WifiScanJobManager.getInstance().init(context);
        SubmitJobManager.getInstance().init(context);

        updateConfig(context, callback);
    }

    /**
     * Checks stop at the first field that fails, so the reported name follows this order.
     */
    private void checkInitialization(Initialization initialization) throws NotInitializedException {
        InitializeChecker.requireNotNullOrEmpty(initialization.getContext(), "Context");
        InitializeChecker.requireNotNullOrEmpty(initialization.getCognitoId(), "CognitoId");
        InitializeChecker.requireNotNullOrEmpty(initialization.getCheckInternetUrl(), "CheckInternetUrl");
        InitializeChecker.requireNotNullOrEmpty(initialization.getS3ConfigBucket(), "S3ConfigBucket");
        InitializeChecker.requireNotNullOrEmpty(initialization.getS3AnalyticsPath(), "S3AnalyticsPath");
        InitializeChecker.requireNotNullOrEmpty(initialization.getJobSchedulerIntervalMillis(), "JobSchedulerInterval");
        InitializeChecker.requireNotNullOrEmpty(initialization.getActivityRecognitionIntervalMillis(), "ActivityRecognitionInterval");
    }

    @Override
    public void start() throws NotInitializedException {
        if (initialization == null) {
            throw new NotInitializedException("start --> Analytics is not initialized");
        }
        // With no stored config, or config disabled, start only logs. It neither throws nor sets
        // isRunning.
        if (shouldStart()) {
            FonLog.d(TAG, "Starting ...");
            Context context = initialization.getContext().getApplicationContext();
            SubmitJobManager.getInstance().start(context, initialization.getJobSchedulerIntervalMillis(), initialization.getCognitoId());
            WifiScanJobManager.getInstance().start();

            CellManager.getInstance().start(context);

            ActivityRecognitionManager.getInstance().start(context, initialization.getActivityRecognitionIntervalMillis());

            FonLog.d(TAG, "Started!");
            isRunning = true;
        } else {
            FonLog.e(TAG, "No configuration found or library is disabled");
        }
    }

    @Override
    public void stop() throws NotInitializedException {
        if (initialization == null) {
            throw new NotInitializedException("stop --> Analytics is not initialized");
        }

        SubmitJobManager.getInstance().stop();
        WifiScanJobManager.getInstance().stop();
        PhoneStateManager.getInstance().stopListening(initialization.getContext().getApplicationContext());
        ActivityRecognitionManager.getInstance().stop();

        isRunning = false;
        FonLog.d(TAG, "Stopped!");
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public PassiveScan getPassiveScan() throws NotInitializedException {
        if (initialization == null) {
            throw new NotInitializedException("getPassiveScan --> Analytics is not initialized");
        }
        return PassiveScanManager.getInstance().getPassiveScan();
    }

    /**
     * When a fetch is needed, the callback fires from a background thread. Otherwise onSuccess
     * runs synchronously on the caller's thread. Exceptions thrown inside that thread are not
     * caught here.
     */
    public void updateConfig(final Context context, final ConfigurationCallback callback) {
        try {
            if (isConfigUpdateRequired()) {
                FonLog.d(TAG, "Configuration update is required");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ConfigService.getInstance().getConfiguration(context, callback);
                    }
                }).start();
            } else {
                FonLog.d(TAG, "Configuration update is not required");
                callback.onSuccess();
            }
        } catch (Exception e) {
            FonLog.e(TAG, "Update Config Error", e);
            // Any failure in the check is reported as NotInitializedException carrying the
            // original message.
            callback.onError(new NotInitializedException(e.getMessage()));
        }
    }

    private boolean shouldStart() {
        AwsConfigModel awsConfigModel = DatabaseUtil.getAwsConfigModel();
        // Enabled means exactly 1. Any other value keeps the library stopped.
        return awsConfigModel != null && awsConfigModel.enabled == 1;
    }

    public boolean isConfigUpdateRequired() {
        AwsConfigModel awsConfigModel = DatabaseUtil.getAwsConfigModel();
        boolean lastConfigOld = false;
        if (awsConfigModel != null) {
            long lastUpdateTimestamp = DatabaseUtil.getAwsConfigModel().lastUpdateTimestamp;
            // 86,400,000 ms, one day. A config saved 23 hours ago is still fresh.
            long updateDelay = 24 * 60 * 60 * 1000;
            long now = System.currentTimeMillis();
            FonLog.d(TAG, "Last config update " + GenericUtils.createDateTime(lastUpdateTimestamp));
            // The absolute value also treats a timestamp more than a day in the future as stale.
            // This covers the device clock being set back.
            if (updateDelay <= Math.abs(now - lastUpdateTimestamp)) {
                lastConfigOld = true;
            }
        } else {
            // No stored config always forces a fetch.
            lastConfigOld = true;
        }
        return lastConfigOld;
    }
}
