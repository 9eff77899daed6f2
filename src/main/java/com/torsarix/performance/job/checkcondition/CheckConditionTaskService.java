/*
 * Counterpart of the JobDispatcher service for the branch below API 21: when GcmNetworkManager
 * runs the task, it skips work if PerformanceManager is not running, and otherwise runs
 * JobSchedulerReceiver.onJobStarted for the stored id and blocks until that ends.
 */
package com.torsarix.performance.job.checkcondition;

import com.torsarix.performance.managers.PerformanceManager;
import com.torsarix.performance.receivers.JobSchedulerReceiver;
import com.torsarix.performance.utils.FonLog;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

public class CheckConditionTaskService extends GcmTaskService {

    private static final String TAG = CheckConditionTaskService.class.getName();

    @Override
    public int onRunTask(TaskParams params) {
        FonLog.d(TAG, "GcmTaskService Started");

        boolean isStarted = ((PerformanceManager) PerformanceManager.getInstance()).isRunning();

        if (!isStarted){
            FonLog.i(TAG, "Performance library is not running");
            // Reporting success while the library is idle keeps GcmNetworkManager from retrying
            // this run.
            return GcmNetworkManager.RESULT_SUCCESS;
        }

        final String cognitoId = params.getExtras().getString(CheckConditionJobManager.EXTRA_COGNITO_ID);

        // The task waits for onJobStarted to finish before reporting the result to
        // GcmNetworkManager.
        Thread thread = new Thread(new Runnable(){
            public void run(){

                JobSchedulerReceiver.onJobStarted(getApplicationContext(), cognitoId);

            }
        });

        thread.start();

        try {
            thread.join();
        } catch (InterruptedException e) {
            // The interrupt flag is restored before returning, and RESULT_RESCHEDULE asks
            // GcmNetworkManager to run the task again later.
            Thread.currentThread().interrupt();
            return GcmNetworkManager.RESULT_RESCHEDULE;
        }

        return GcmNetworkManager.RESULT_SUCCESS;
    }
}
