package com.torsarix.analytics.geolocation.submitjob;

import android.content.Context;
import android.os.Bundle;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.Trigger;
import com.torsarix.analytics.FonLog;

/**
 * Schedules the recurring report submission. init must run before start or stop; otherwise start
 * only logs an error and stop does nothing.
 */
public class SubmitJobManager {

    private static final String TAG = SubmitJobManager.class.getName();
    private static final String SUBMIT_JOB_TAG = "submit-reports-job";
    public static final String EXTRA_COGNITO_ID = "extra_cognito_id";

    private static SubmitJobManager instance;
    private FirebaseJobDispatcher dispatcher;

    public static SubmitJobManager getInstance() {
        if (instance == null) {
            instance = new SubmitJobManager();
        }
        return instance;
    }

    public void init(Context context) {
        dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
    }

    /**
     * @param intervalMillis the job runs once in each interval (whole seconds, at least one)
     */
    public void start(Context context, long intervalMillis, String cognitoId) {
        if (dispatcher == null) {
            FonLog.e(TAG, "Null Dispatcher");
            return;
        }
        Bundle extras = new Bundle();
        extras.putString(EXTRA_COGNITO_ID, cognitoId);
        int interval = (int) Math.max(1, intervalMillis / 1000);
        Job job = dispatcher.newJobBuilder()
                .setTrigger(Trigger.executionWindow(interval - 1, interval))
                .setRecurring(true)
                .setReplaceCurrent(true)
                .setLifetime(Lifetime.FOREVER)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .setService(SubmitJobService.class)
                .setExtras(extras)
                .setTag(SUBMIT_JOB_TAG)
                .build();
        dispatcher.schedule(job);
        FonLog.d(TAG, "Submit job started");
    }

    public void stop() {
        if (dispatcher != null) {
            dispatcher.cancel(SUBMIT_JOB_TAG);
        }
    }
}
