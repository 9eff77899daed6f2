/*
 * Schedules recurring background work that carries an id string in its extras: on API 21 and up
 * through JobDispatcher running CheckConditionJobService, below that through GcmNetworkManager
 * running CheckConditionTaskService. One lazily created instance holds the dispatcher, which start
 * and stop share so both talk to the same scheduler. Stop may run before start, since it creates
 * the dispatcher itself when missing.
 */
package com.torsarix.performance.job.checkcondition;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.Trigger;
import com.torsarix.performance.utils.FonLog;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.PeriodicTask;

public class CheckConditionJobManager {

    private static final String TAG = CheckConditionJobManager.class.getName();
    private static final String JOB_DP_TAG = "CHECK_CONDITION_JOB";
    private static final String PERFORMANCE_JOB_TASK_TAG = "fon_performance_sdk_gcm_task_service";

    /**
     * Bundle key under which start stores the id; both services read it back from their job
     * extras.
     */
    public static final String EXTRA_COGNITO_ID = "extra_cognito_id";

    private static CheckConditionJobManager instance;

    private FirebaseJobDispatcher dispatcher;
    /**
     * Holds the most recent task built below API 21; nothing else in this class reads it.
     */
    private PeriodicTask periodicTask;


    protected CheckConditionJobManager() {
    }

    public static CheckConditionJobManager getInstance(){
        if (instance == null)
            instance = new CheckConditionJobManager();

        return instance;
    }

    /**
     * Method for starting check for submitting multiple data to server. It will check (device) service requirements every N milliseconds.
     * @param applicationContext
     * @param jobInterval - in milliseconds
     * @param cognito
     */
    public void start(Context applicationContext,long jobInterval, String cognito){

        // Every exception while building or scheduling is caught and logged, so start never throws
        // and a failed setup shows only in the log.
        try {

            Bundle jobParams = new Bundle();
            jobParams.putString(EXTRA_COGNITO_ID, cognito);

            if (Build.VERSION.SDK_INT >= 21){

                if (dispatcher == null)
                    dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(applicationContext));

                int window = 1;   // seconds the execution window opens before jobInterval
                // The interval is cut to whole seconds by integer division: 900000 ms gives 900 s,
                // so each run may start between 899 and 900 s after scheduling. Replacing the
                // current job means a second start call updates the job with this tag instead of
                // adding another, and its lifetime ends at reboot.
                Job myJob = dispatcher.newJobBuilder()

                        .setTrigger(Trigger.executionWindow((int)(jobInterval / 1000) - window, (int)(jobInterval / 1000)))

                        .setRecurring(true)

                        .setReplaceCurrent(true)

                        .setConstraints(1)

                        .setLifetime(Lifetime.UNTIL_NEXT_BOOT)

                        .setService(CheckConditionJobService.class)

                        .setExtras(jobParams)

                        .setTag(JOB_DP_TAG)

                        .build();



                int schedule = dispatcher.schedule(myJob);
                // A non-success result is only logged; nothing is retried or reported to the
                // caller.
                if (schedule != FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS) {
                    FonLog.d(TAG, "CheckConditionJobService is not started problem occurred.");
                }else{
                    FonLog.d(TAG, "CheckConditionJobService is started");
                }

            }else{

                // Period and flex are in seconds: 900000 ms gives a 900 s period and a 150 s flex,
                // one sixth of the period. Persisting lets this task outlive a reboot, unlike the
                // job above.
                periodicTask = new PeriodicTask.Builder()

                        .setService(CheckConditionTaskService.class)

                        .setPeriod(jobInterval / 1000)

                        .setFlex(jobInterval / (1000*6))

                        .setTag(PERFORMANCE_JOB_TASK_TAG)

                        .setRequiredNetwork(1)

                        .setPersisted(true)
                        
                        .setRequiresCharging(false)

                        .setExtras(jobParams)
                        .build();


                GcmNetworkManager.getInstance(applicationContext).schedule(periodicTask);
                FonLog.d(TAG, "CheckConditionTaskService is initialized");
            }

        } catch (Exception e) {
            FonLog.e(TAG, "Could not start CheckConditionTaskService" + e.getLocalizedMessage());
        }

    }

    /**
     * Method for cancelling the scheduled JobDispatcher job
     */
    public void stop(Context applicationContext){
        // Only the JobDispatcher job is cancelled here. The GcmNetworkManager task from the branch
        // below API 21 is not touched. A job that an earlier process scheduled is cancelled too.
        if (dispatcher == null)
            dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(applicationContext));
        dispatcher.cancel(JOB_DP_TAG);

        FonLog.d(TAG, "CheckConditionJobService is stopped");
    }
}
