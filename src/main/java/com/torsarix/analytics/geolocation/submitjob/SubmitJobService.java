package com.torsarix.analytics.geolocation.submitjob;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.torsarix.analytics.AnalyticsManager;
import com.torsarix.analytics.FonLog;
import com.torsarix.analytics.common.utils.ConnectivityUtil;
import com.torsarix.analytics.common.utils.DatabaseUtil;
import com.torsarix.analytics.geolocation.MeasurementHandler;

/**
 * Submits the stored reports when the library runs, the device is on Wi-Fi and at least
 * MIN_REPORTS are ready (the conditions LoggerActivity's auto-update status shows).
 */
public class SubmitJobService extends JobService {

    private static final String TAG = SubmitJobService.class.getSimpleName();
    static final int MIN_REPORTS = 20;

    @Override
    public boolean onStartJob(final JobParameters job) {
        if (!AnalyticsManager.getInstance().isRunning()
                || !ConnectivityUtil.isConnectedByWifi(getApplicationContext())
                || DatabaseUtil.getReportCount() < MIN_REPORTS) {
            FonLog.d(TAG, "Nothing to submit now");
            return false;
        }
        final String cognitoId = job.getExtras().getString(SubmitJobManager.EXTRA_COGNITO_ID);
        // onStartJob runs on the main thread: the submission gets its own.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MeasurementHandler.getInstance().submitReports(getApplicationContext(), cognitoId);
                jobFinished(job, false);
            }
        }).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
