/*
 * JobDispatcher job that asks the SDK's FirehoseManager to submit all collected analytics data.
 * Starts that come within 200 ms of a previous run on the same service instance are ignored. The
 * job finishes synchronously and does nothing when the SDK singleton or its FirehoseManager is
 * null.
 */
package com.torsarix.sdk.job;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.torsarix.connectivity.android.util.log.FonLog;
import com.torsarix.sdk.api.FonSdkApiImpl;
import com.torsarix.sdk.manager.firehose.FirehoseManager;

public class AnalyticConnectionJobService extends JobService {

    public final static String JOB_UNIQUE_TAG = "ANALYTICS-CONN-JOB";

    /**
     * 86400 seconds equals 24 hours.
     */
    public static final int JOB_SCHEDULER_INTERVAL_SECONDS = 86400;
    private final static long MIN_INTERVAL_MILLIS = 200;
    /**
     * Per-instance timestamp of the last accepted run; a starting value of 0 lets the first start
     * pass.
     */
    private long lastRunMillis = 0;

    private static final String LOG_TAG = "ANALY-CONN-JOB";
    private static final Class LOG_CLASS = AnalyticConnectionJobService.class;

    @Override
    public boolean onStartJob(JobParameters job) {
        FonLog.printDebug(LOG_CLASS, LOG_TAG, "Processing analytic connection job service");
        // Runs only when more than 200 ms have passed. With lastRunMillis at 10,000, a start at
        // 10,150 gives 9,950 and is ignored, while a start at 10,250 gives 10,050 and runs.
        if (System.currentTimeMillis() - MIN_INTERVAL_MILLIS > lastRunMillis) {
            lastRunMillis = System.currentTimeMillis();

            FirehoseManager firehoseManager;
            if (FonSdkApiImpl.getInstance() != null) {
                firehoseManager = FonSdkApiImpl.getInstance().getFirehoseManager();
                if (null != firehoseManager) {
                    firehoseManager.submitAllDataToAmazonJobTrigger();
                }
            }
        } else {
            FonLog.printDebug(LOG_CLASS, LOG_TAG, "Ignoring analytic connection job service");
        }

        // False tells the dispatcher that the work finished during this call.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        FonLog.printDebug(LOG_CLASS, LOG_TAG, "Stopping analytic connection job service");
        // True asks the dispatcher to retry the job if it is stopped early.
        return true;
    }
}
