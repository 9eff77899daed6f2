/*
 * Drives a repeating active connectivity test through a chain of one-shot alarms. start runs a
 * test immediately and schedules the next alarm. Each alarm, if the library is running, decides on
 * a background thread whether another test is due and then schedules the following alarm; stop
 * cancels the chain. A finished test may blacklist the current access point, postpone a later
 * check or store its result in the cached session report, and then triggers the connectivity-state
 * check in ConnectivityChangeReceiver.
 */
package com.torsarix.performance.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torsarix.apkb.performance_api.models.ActiveTestResult;
import com.torsarix.apkb.performance_api.models.SessionReport;
import com.torsarix.performance.cache.CacheManager;
import com.torsarix.performance.database.DataBaseHelper;
import com.torsarix.performance.exceptions.WifiNotConnectedException;
import com.torsarix.performance.job.postponedcheck.PostponedCheckJobManager;
import com.torsarix.performance.managers.PerformanceManager;
import com.torsarix.performance.models.ActiveTestResultImpl;
import com.torsarix.performance.models.SessionReportImpl;
import com.torsarix.performance.models.WifiStateImpl;
import com.torsarix.performance.utils.FonLog;
import com.torsarix.performance.utils.WifiTools;
import com.torsarix.performance.utils.connectionchecker.ConnectionChecker;

public class ActiveTestAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = ActiveTestAlarmReceiver.class.getSimpleName();
    /**
     * 600 * 1000 ms, ten minutes: both the delay between alarms and the minimum age a cached test
     * result must reach before another test is run.
     */
    private static final int TRIGGER_MILLIS = 600 * 1000;
    private static final int THROUGHPUT_THRESHOLD = 600;
    /**
     * The alarm is identified by this request code together with an explicit intent for this
     * class, so isAlarmSet, setupAlarm and unsetAlarm must all build the same pair to refer to the
     * same alarm.
     */
    private static final int PENDING_INTENT_ID = 1;

    public ActiveTestAlarmReceiver() {

    }

    public static void start(Context context) {
        // Any pending alarm is cleared before the test runs and a fresh one is set afterwards, so
        // the next alarm fires ten minutes after this call.
        if (isAlarmSet(context)) {
            unsetAlarm(context);
        }

        ActiveTestAlarmReceiver.performActiveTest(context);
        setupAlarm(context);
    }

    public static void stop(Context context) {
        unsetAlarm(context);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        FonLog.d(TAG, "onReceive");

        // Check if library is initialized
        if (!((PerformanceManager) PerformanceManager.getInstance()).isRunning()) {
            FonLog.i(TAG, "Performance library is not running");
            return;
        }

        // onReceive runs on the main thread, so the test decision and the rescheduling are moved
        // onto a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                onReceiveBackground(context, intent);
            }
        }).start();
    }

    private static boolean isAlarmSet(Context context) {
        // With FLAG_NO_CREATE the call returns null instead of creating a PendingIntent when no
        // matching one exists, so a non-null result means the alarm intent is still registered.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                PENDING_INTENT_ID,
                new Intent(context, ActiveTestAlarmReceiver.class),
                PendingIntent.FLAG_NO_CREATE);

        return (pendingIntent != null);
    }

    private static void setupAlarm(Context context) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                PENDING_INTENT_ID,
                new Intent(context, ActiveTestAlarmReceiver.class),
                0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at the wall-clock trigger time; the alarm fires once, so
        // every delivery must call setupAlarm again to keep the chain going.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + TRIGGER_MILLIS, pendingIntent);
    }

    private static void unsetAlarm(Context context) {
        FonLog.d(TAG, "unsetAlarm");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                PENDING_INTENT_ID,
                new Intent(context, ActiveTestAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Both the PendingIntent and the alarm holding it are cancelled, so a later isAlarmSet
        // finds nothing.
        pendingIntent.cancel();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    private void onReceiveBackground(Context context, Intent intent) {
        FonLog.d(TAG, "onReceiveBackground");

        if (isTimeToPerformActiveTest(context)) {
            performActiveTest(context);
        }

        // Rescheduled whether or not a test ran; the chain ends only through stop or when
        // onReceive returns early because the library is not running.
        setupAlarm(context);
    }

    private static void performActiveTest(final Context context) {

        ConnectionChecker.initTest(context,
                new ConnectionChecker.ActiveTestCallback() {
                    @Override
                    public void onTestFinished(ActiveTestResultImpl activeTestResult) {
                        FonLog.d(TAG, "PerformActiveTestFinished: " + activeTestResult.toString());

                        int responseCode = activeTestResult.getResponseCode();

                        try {
                            // Response code 520 with a valid bssid -> add bssid to blacklist
                            final String bssid = WifiTools.getBssid(context);
                            if (responseCode == 520 && WifiTools.isValidBssid(bssid)) {
                                // The same blacklist state goes to both the in-memory cache and
                                // the database, as two separately built objects whose timestamps
                                // can differ by a few milliseconds.
                                CacheManager.getInstance().insertWifiState(
                                        new WifiStateImpl(
                                                "BLACKLIST",
                                                System.currentTimeMillis(),
                                                WifiTools.getSsid(context),
                                                bssid));

                                DataBaseHelper.insertWifiState(new WifiStateImpl(
                                        "BLACKLIST",
                                        System.currentTimeMillis(),
                                        WifiTools.getSsid(context),
                                        bssid));
                            }

                            // Check if active test result from cacheable wifi
                            if (!WifiTools.isCacheableResponseCode(responseCode)) {
                                // If wifi is not cacheable we postpone check for later
                                FonLog.d(TAG, "Postponed Internet Check");
                                PostponedCheckJobManager.getInstance(context).start();
                                // Returning here skips caching the result and also the
                                // connectivity check at the end of this callback.
                                return;
                            }

                            FonLog.d(TAG, "Caching session report");
                            SessionReport sessionReport = CacheManager.getInstance().getSessionReport();
                            // With no cached session report the new result is not cached at all.
                            if (sessionReport != null) {
                                ActiveTestResult activeTestResult1 = sessionReport.getActiveTestResult();
                                if (activeTestResult1 != null) {
                                    // Replace the cached result only if it was not a 204
                                    if (activeTestResult1.getResponseCode() != 204) {
                                        // Example: a cached result with code 200 is replaced by
                                        // the new one, while a cached 204 is kept whatever the new
                                        // code is.
                                        CacheManager.getInstance().insertActiveTestResult(activeTestResult);
                                    }
                                } else {
                                    CacheManager.getInstance().insertActiveTestResult(activeTestResult);
                                }

                            }

                        } catch (WifiNotConnectedException e) {
                            // A lost WiFi connection aborts only blacklisting and caching; the
                            // connectivity check below still runs.
                            FonLog.d(TAG, "WifiNotConnectedException", e);
                        }

                        // After Active test is performed check for WiFi Disconnectivity
                        ConnectivityChangeReceiver.onReceiveBackground(context);
                    }

                    @Override
                    public void onTestError(Exception e) {
                        FonLog.e(TAG, "PerformActiveTestError: ", e);
                        FonLog.d(TAG, "Postponed Active Test");
                        // A failed test is not retried here; the postponed-check job is started
                        // instead and no connectivity check follows.
                        PostponedCheckJobManager.getInstance(context).start();
                    }
                });
    }

    private boolean isTimeToPerformActiveTest(Context context) {
        // True only when all of these hold: WiFi is connected, a session report is cached, its
        // performance has a maximum download throughput below 600, and it already holds an active
        // test result that is old enough. With no earlier result, no test is due.
        if (WifiTools.isConnectedToWifi(context)) {

            SessionReportImpl sessionReport = (SessionReportImpl) CacheManager.getInstance().getSessionReport();
            if (sessionReport != null) {
                if (sessionReport.getPerformance() != null &&
                        sessionReport.getPerformance().getMaxThroughputDL() < THROUGHPUT_THRESHOLD) {
                    if (sessionReport.getActiveTestResult() != null) {
                        return isActiveTestOlderThanTrigger((ActiveTestResultImpl) sessionReport.getActiveTestResult());
                    }
                }
            }

        }
        return false;
    }

    private boolean isActiveTestOlderThanTrigger(ActiveTestResultImpl activeTestResult) {
        // Example: a result stamped 599,500 ms ago gives timestamp + 600,000 = now + 500, which is
        // below now + 1,000, so it counts as old; the extra second lets a result slightly under
        // ten minutes old qualify.
        return activeTestResult.getTimestamp() + TRIGGER_MILLIS < System.currentTimeMillis() + 1000;
    }
}
