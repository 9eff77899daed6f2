/*
 * Runs the delayed connection check that PostponedCheckJobManager schedules. When the performance
 * library is running, it starts a connection test on a new thread. When the test finishes, it may
 * blacklist the current Wi-Fi network, updates the cached session report's test result, triggers
 * background connectivity handling and then reports the job as done. Both callbacks end the job
 * without asking for a reschedule.
 */
package com.torsarix.performance.job.postponedcheck;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.torsarix.apkb.performance_api.models.ActiveTestResult;
import com.torsarix.apkb.performance_api.models.SessionReport;
import com.torsarix.performance.cache.CacheManager;
import com.torsarix.performance.database.DataBaseHelper;
import com.torsarix.performance.exceptions.WifiNotConnectedException;
import com.torsarix.performance.managers.PerformanceManager;
import com.torsarix.performance.models.ActiveTestResultImpl;
import com.torsarix.performance.models.WifiStateImpl;
import com.torsarix.performance.receivers.ConnectivityChangeReceiver;
import com.torsarix.performance.utils.FonLog;
import com.torsarix.performance.utils.WifiTools;
import com.torsarix.performance.utils.connectionchecker.ConnectionChecker;

public class PostponedCheckJobService extends JobService {

  private static final String TAG = PostponedCheckJobService.class.getSimpleName();

  @Override
  public boolean onStartJob(final JobParameters params) {
    FonLog.d(TAG, "Job Started " + params.getTag());

    // Returning false ends the job at once, so nothing is tested while the library is stopped. The
    // cast relies on getInstance returning a PerformanceManager.
    if (!((PerformanceManager) PerformanceManager.getInstance()).isRunning()) {
      FonLog.i(TAG, "Performance library is not running");
      return false;
    }

    Thread t = new Thread(new Runnable() {
      @Override
      public void run() {

        // The test runs off onStartJob's thread. Because onStartJob returns true, each callback
        // below must call jobFinished to end the job.
        ConnectionChecker.initTest(getApplicationContext(), new ConnectionChecker.ActiveTestCallback() {
          @Override
          public void onTestFinished(ActiveTestResultImpl result) {
            FonLog.d(TAG, "PerformActiveTestFinished: " + result.toString());
            try {

              int responseCode = result.getResponseCode();
              String bssid = WifiTools.getBssid(getApplicationContext());

              FonLog.d(TAG, "After postponed retry, response code is " + responseCode);

              // A response code of 520 together with a valid BSSID records a BLACKLIST state for
              // this network in both the cache and the database. Each insert builds its own
              // WifiStateImpl with its own timestamp.
              if (responseCode == 520 && WifiTools.isValidBssid(bssid)) {
                CacheManager.getInstance().insertWifiState(new WifiStateImpl("BLACKLIST",
                    System.currentTimeMillis(), WifiTools.getSsid(getApplicationContext()), bssid));

                DataBaseHelper.insertWifiState(new WifiStateImpl("BLACKLIST",
                    System.currentTimeMillis(), WifiTools.getSsid(getApplicationContext()), bssid));
              }

              FonLog.d(TAG, "Caching session report");
              SessionReport report = CacheManager.getInstance().getSessionReport();

              // With no cached report the new result is dropped. A cached result with code 204 is
              // kept; any other cached code, or no cached result, is replaced by the new one.
              if (report != null) {

                ActiveTestResult testResult = report.getActiveTestResult();

                if (testResult != null) {

                  if (testResult.getResponseCode() != 204) {  // previously is not 204
                    CacheManager.getInstance().insertActiveTestResult(result);
                  }
                } else {
                  CacheManager.getInstance().insertActiveTestResult(result);
                }

              }

            } catch (WifiNotConnectedException e) {
              FonLog.e(TAG, "WifiNotConnectedException", e);
            }
            // This still runs after a WifiNotConnectedException, which skips only the remaining
            // caching steps in the try block.
            ConnectivityChangeReceiver.onReceiveBackground(getApplicationContext());
            // false tells the dispatcher not to reschedule this one-off job.
            jobFinished(params, false);
          }

          @Override
          public void onTestError(Exception exception) {
            FonLog.e(TAG, "PerformActiveTestError: ", exception);
            jobFinished(params, false);
          }

        });

      }
    });
    t.start();
    // Return false if the task is finished by the time this method returns.
    return true;
  }

  @Override
  public boolean onStopJob(JobParameters params) {
    FonLog.d(TAG, "Job Stopped " + params.getTag());
    // Returning false means a job stopped early by the dispatcher is not retried.
    return false;
  }
}
