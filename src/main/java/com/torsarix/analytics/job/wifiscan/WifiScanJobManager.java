/*
 * Schedules and cancels a recurring background job that runs WifiScanJobService through a Firebase
 * JobDispatcher backed by Google Play services. One shared instance comes from getInstance, and
 * init must run once with a Context before start or stop. Without init, start only logs an error
 * and stop does nothing. Both start and stop address the job by one fixed tag.
 */
package com.torsarix.analytics.job.wifiscan;

import android.content.Context;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.torsarix.analytics.FonLog;

public class WifiScanJobManager {

    private static final String TAG = WifiScanJobManager.class.getName();

    private static final String WIFI_SCAN_JOB_TAG = "wifi-scan-job";
    private static WifiScanJobManager wifiScanJobManager;
    FirebaseJobDispatcher dispatcher;



    public static WifiScanJobManager getInstance(){
        if(wifiScanJobManager == null){
            wifiScanJobManager = new WifiScanJobManager();
        }
        return wifiScanJobManager;
    }

    /**
     * Builds the dispatcher that start and stop rely on; calling it again replaces the earlier
     * dispatcher.
     */
    public void init(Context context){
        dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
    }

    public void start(){
        if(dispatcher != null) {
            FonLog.d(TAG, "Wifi scan job start");

            // Execution window in seconds
            int windowStart = 0, windowEnd = 30;
            // The job may run at any point from 0 to 30 seconds after each period starts, repeats
            // until cancelled or the device reboots, and retries with linear back-off.
            // setReplaceCurrent means repeated start calls leave one job under the tag rather than
            // several.
            Job myJob = dispatcher.newJobBuilder()
                    .setTrigger(Trigger.executionWindow(windowStart, windowEnd))
                    .setRecurring(true)
                    .setLifetime(Lifetime.UNTIL_NEXT_BOOT)
                    .setReplaceCurrent(true)
                    .setService(WifiScanJobService.class)
                    .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                    .setTag(WIFI_SCAN_JOB_TAG)
                    .build();
            dispatcher.schedule(myJob);
        }else{
            FonLog.e(TAG, "Null Dispatcher");
        }
    }

    public void stop(){
        if(dispatcher != null){
            dispatcher.cancel(WIFI_SCAN_JOB_TAG);
        }
    }


}
