package com.torsarix.analytics.job.wifiscan;

import android.content.Context;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.torsarix.analytics.FonLog;
import com.torsarix.analytics.geolocation.receivers.WifiScanReceiver;

public class WifiScanJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        FonLog.i("WifiScanJobService", "onStartJob)");

        Context context=getApplicationContext();
        // The scan handling runs synchronously here, so by the time this returns no work remains.
        WifiScanReceiver.onReceiveBackground(context);


        return false; // Answers the question: "Is there still work going on?"
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return true; // Answers the question: "Should this job be retried?"
    }
}
