/*
 * Serves as the library's entry point. initialize validates and stores the Initialization, saves
 * its values to preferences, opens the DBFlow database and DualCache, and then fetches
 * configuration if none is stored or the stored one is over a day old. start needs a prior
 * initialize and proceeds only when the stored configuration is enabled; it then sets the
 * perceived speed alarm, starts the condition-check job and listens for connectivity changes. stop
 * undoes this and also cancels the postponed check job, and PostponedCheckJobService reads the
 * resulting isRunning flag.
 */
package com.torsarix.performance.managers;

import android.content.Context;
import android.content.IntentFilter;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.torsarix.apkb.performance_api.api.PerformanceApi;
import com.torsarix.apkb.performance_api.exception.NotInitializedException;
import com.torsarix.apkb.performance_api.models.ConfigurationCallback;
import com.torsarix.apkb.performance_api.models.Initialization;
import com.torsarix.apkb.performance_api.models.SessionReport;
import com.torsarix.performance.cache.CacheManager;
import com.torsarix.performance.database.DataBaseHelper;
import com.torsarix.performance.job.checkcondition.CheckConditionJobManager;
import com.torsarix.performance.job.postponedcheck.PostponedCheckJobManager;
import com.torsarix.performance.listeners.PerformanceListener;
import com.torsarix.performance.listeners.SessionReportListener;
import com.torsarix.performance.models.AwsConfigModel;
import com.torsarix.performance.models.SessionReportImpl;
import com.torsarix.performance.preferences.PerformancePreferences;
import com.torsarix.performance.receivers.ConnectivityChangeReceiver;
import com.torsarix.performance.receivers.PerceivedSpeedAlarmReceiver;
import com.torsarix.performance.rest.ConfigService;
import com.torsarix.performance.utils.FonLog;
import com.torsarix.performance.utils.GeneralTools;
import com.torsarix.performance.utils.InitializeChecker;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.vincentbrison.openlibraries.android.dualcache.lib.DualCacheContextUtils;

import java.util.ArrayList;
import java.util.List;

@Keep public class PerformanceManager implements PerformanceApi {

  private static final String TAG = PerformanceManager.class.getName();
  /**
   * The field is typed as the API interface, so callers that need isRunning or the listener
   * methods must cast, as PostponedCheckJobService does.
   */
  private static PerformanceApi instance;
  /**
   * Set true only when start gets past shouldStart, and set false by stop. It is not persisted, so
   * a new process starts as not running.
   */
  private boolean isRunning = false;
  private ArrayList<PerformanceListener> performanceListeners = new ArrayList<>();
  private ArrayList<SessionReportListener> sessionReportListeners = new ArrayList<>();
  private ConnectivityChangeReceiver connectivityChangeReceiver;
  /**
   * Null until initialize passes validation. While it is null, start, stop and
   * getCurrentSessionReport throw NotInitializedException.
   */
  private Initialization initialization = null;

  protected PerformanceManager() {
  }

  public static PerformanceApi getInstance() {
    if (instance == null) {
      instance = new PerformanceManager();
    }

    return instance;
  }

  @Override public void initialize(@NonNull Initialization initialization,
      ConfigurationCallback callback) {
    // On a validation failure the error goes to the callback and the method returns before storing
    // anything, so any previously stored initialization stays in effect.
    try {
      FonLog.d(TAG, "initialize");
      checkInitialization(initialization);
    } catch (NotInitializedException e) {
      FonLog.e(TAG, "initialize", e);
      callback.onError(e);
      return;
    }

    this.initialization = initialization;

    Context applicationContext = initialization.getContext().getApplicationContext();

    // Save cognitoId to Preferences
    PerformancePreferences performancePreferences =
        new PerformancePreferences(applicationContext);
    performancePreferences.saveCognitoId(initialization.getCognitoId());

    performancePreferences.saveConfigBucket(initialization.getS3ConfigBucket());
    performancePreferences.savePerformancePath(initialization.getS3PerformancePath());
    performancePreferences.saveCheckInternetUrl(initialization.getCheckInternetUrl());

    // Initialize the DBFlow
    FlowConfig flowConfig = new FlowConfig.Builder(applicationContext).openDatabasesOnInit(true)
        .build();
    // Initialize database
    FlowManager.init(flowConfig);

    // Initialize DualCache with context
    DualCacheContextUtils.setContext(applicationContext);

    // Runs last so that preferences, database and cache are ready before configuration is read or
    // fetched. The callback is answered either here or by ConfigService.
    updateConfig(callback);
  }

  private void checkInitialization(Initialization initialization)
      throws NotInitializedException {

    // Fields are checked in this order, and checking stops at the first one that throws.
    InitializeChecker.requireNotNullOrEmpty(initialization.getContext(), "Context");
    InitializeChecker.requireNotNullOrEmpty(initialization.getCognitoId(), "CognitoId");
    InitializeChecker.requireNotNullOrEmpty(initialization.getCheckInternetUrl(),
        "CheckInternetUrl");
    InitializeChecker.requireNotNullOrEmpty(initialization.getS3ConfigBucket(), "S3ConfigBucket");
    InitializeChecker.requireNotNullOrEmpty(initialization.getS3PerformancePath(),
        "S3PerformancePath");
    InitializeChecker.requireNotNullOrEmpty(initialization.getJobSchedulerIntervalMillis(),
        "JobSchedulerInterval");
  }

  @Override public void start() throws NotInitializedException {
    if (initialization == null) {
      throw new NotInitializedException("start --> Performance is not initialized");
    }

    // If the config is missing or disabled, only an error is logged. No exception is thrown and
    // isRunning keeps its previous value.
    if (shouldStart()) {
      FonLog.d(TAG, "Starting ...");
      PerceivedSpeedAlarmReceiver.setupAlarm(
          initialization.getContext().getApplicationContext());
      CheckConditionJobManager.getInstance()
          .start(initialization.getContext().getApplicationContext(),
              initialization.getJobSchedulerIntervalMillis(), initialization.getCognitoId());

      // A repeated start runs the alarm and job setup again, but the null check in
      // registerConnectivityChanges registers the receiver only once.
      registerConnectivityChanges();
      isRunning = true;

      FonLog.d(TAG, "Started!");
    } else {
      FonLog.e(TAG, "No configuration found or library is disabled");
    }

  }

  @Override public void stop() throws NotInitializedException {
    if (initialization == null) {
      throw new NotInitializedException("stop --> Performance is not initialized");
    }

    // stop does not check isRunning. It cancels both jobs even if start never succeeded, and the
    // receiver is unregistered at most once.
    CheckConditionJobManager.getInstance()
        .stop(initialization.getContext().getApplicationContext());
    // The context passed here matters only if this call is the one that creates the dispatcher.
    PostponedCheckJobManager.getInstance(initialization.getContext()).stop();

    unRegisterConnectivityChanges();
    isRunning = false;

    FonLog.d(TAG, "Stopped!");
  }

  @Override public SessionReport getCurrentSessionReport() throws NotInitializedException {
    if (initialization == null) {
      throw new NotInitializedException(
          "getCurrentSessionReport --> Performance is not initialized");
    }

    return CacheManager.getInstance().getSessionReport();
  }

  private boolean shouldStart() {

    boolean shouldStart = false;

    AwsConfigModel awsConfigModel = DataBaseHelper.getAwsConfigModel();
    // Only an enabled value of exactly 1 allows start; a missing config row counts as disabled.
    if (awsConfigModel != null &&
        awsConfigModel.enabled == 1) {
      shouldStart = true;
    }

    return shouldStart;
  }

  private void updateConfig(final ConfigurationCallback callback) {

    try {
      if (isConfigUpdateRequired()) {
        FonLog.d(TAG, "Configuration update is required");
        // The fetch runs on a new thread, so initialize returns before the configuration arrives.
        // Exceptions thrown on that thread are not caught by the block below.
        Thread t = new Thread(new Runnable() {
          @Override public void run() {
            ConfigService.getInstance().getConfiguration(initialization.getContext(), callback);
          }
        });
        t.start();
      } else {
        FonLog.d(TAG, "Configuration update is not required");
        callback.onSuccess();
      }
    } catch (Exception e) {
      // Catches failures in the update check itself, such as the database read, and passes the
      // message on as a NotInitializedException.
      FonLog.e(TAG, "Update Config Error", e);
      callback.onError(new NotInitializedException(e.getMessage()));
    }
  }

  private boolean isConfigUpdateRequired() {
    // With no stored config, an update is always required.
    boolean updateRequired = true;
    if (DataBaseHelper.getAwsConfigModel() != null) {

      // One day
      final long configUpdatePeriodMillis = 86400000L;
      final long lastUpdateTimestamp = DataBaseHelper.getAwsConfigModel().lastUpdateTimestamp;
      final long now = System.currentTimeMillis();

      FonLog.d(TAG, "Last config update " + GeneralTools.createDateTime(lastUpdateTimestamp));

      // Math.abs also treats a last update in the future by its distance from now. For example, a
      // last update 2 hours ago gives 7,200,000 ms, which is under 86,400,000, so no update is
      // made; 25 hours ago gives 90,000,000, so an update is required.
      if (configUpdatePeriodMillis > Math.abs(now - lastUpdateTimestamp)) {
        updateRequired = false;
      }
    }

    return updateRequired;
  }

  /**
   * Listeners are kept in plain ArrayLists, so registering the same listener twice adds it twice,
   * and remove drops one copy.
   */
  public void registerSessionReportListener(SessionReportListener listener) {
    sessionReportListeners.add(listener);
  }

  public void unRegisterSessionReportListener(SessionReportListener listener) {
    sessionReportListeners.remove(listener);
  }

  /**
   * Returns the live list itself, so any change the caller makes alters the registered listeners.
   */
  public List<SessionReportListener> getSessionReportListeners() {
    return sessionReportListeners;
  }

  public void registerPerformanceListener(PerformanceListener listener) {
    performanceListeners.add(listener);
  }

  public void unregisterPerformanceListener(PerformanceListener listener) {
    performanceListeners.remove(listener);
  }

  public List<PerformanceListener> getPerformanceListeners() {
    return performanceListeners;
  }

  public boolean isRunning() {
    return isRunning;
  }

  public List<SessionReportImpl> getPreviousSessionReports(String req) {
    return DataBaseHelper.getSessionReports(req);
  }

  private void registerConnectivityChanges() {
    if (connectivityChangeReceiver == null) {
      connectivityChangeReceiver = new ConnectivityChangeReceiver();
      // The receiver listens for the connectivity change broadcast on the application context. The
      // field both keeps the receiver for later unregistration and marks it as registered.
      IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
      initialization.getContext()
          .getApplicationContext()
          .registerReceiver(connectivityChangeReceiver, filter);

      FonLog.i(TAG, "Registered ConnectivityChanges");
    }
  }

  private void unRegisterConnectivityChanges() {
    if (connectivityChangeReceiver != null) {
      initialization.getContext()
          .getApplicationContext()
          .unregisterReceiver(connectivityChangeReceiver);
      // Clearing the field lets a later start register a new receiver.
      connectivityChangeReceiver = null;
      FonLog.i(TAG, "Unregistered ConnectivityChanges");
    }
  }
}
