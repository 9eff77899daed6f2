/*
 * JobDispatcher service that, each time the recurring job fires, does nothing when
 * PerformanceManager reports it is not running, and otherwise submits reports for the id from the
 * job extras on a new thread.
 */
package com.torsarix.performance.job.checkcondition;

import android.annotation.TargetApi;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.torsarix.performance.managers.PerformanceManager;
import com.torsarix.performance.receivers.JobSchedulerReceiver;
import com.torsarix.performance.utils.FonLog;

@TargetApi(value = 21)
public class CheckConditionJobService extends JobService {

    private static final String TAG = CheckConditionJobService.class.getSimpleName();

    //Start job
    @Override
    public boolean onStartJob(final JobParameters job) {
        FonLog.d(TAG, "Job Started " + job.getTag());

        boolean isStarted = ((PerformanceManager) PerformanceManager.getInstance()).isRunning();

        if (!isStarted) {
            FonLog.i(TAG, "Performance library is not running");
            // Returning false tells the dispatcher that no work is pending for this run; the
            // recurring job still fires next time.
            return false;
        } else {



            final String cognitoId = job.getExtras().getString(CheckConditionJobManager.EXTRA_COGNITO_ID);

            Thread thread = new Thread(new Runnable(){
                public void run(){

                    JobSchedulerReceiver.submitReports(getApplicationContext(), cognitoId);
                    // Passing false asks for no retry, whether or not submitting succeeded.
                    jobFinished(job, false);

                }
            });

            thread.start();

            // Work continues on the background thread, which reports the job finished
            return true;
        }
    }

    //Stop job
    @Override
    public boolean onStopJob(JobParameters job) {
        FonLog.d(TAG, "Job Stopped " + job.getTag());

        // Returning false means a stopped run is not rescheduled; the worker thread is not
        // interrupted and keeps going.
        return false;
    }

}
