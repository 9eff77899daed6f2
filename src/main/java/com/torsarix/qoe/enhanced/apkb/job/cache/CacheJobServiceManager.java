/*
 * Schedules and cancels a recurring background job that runs DeleteCacheJobService, through a
 * single shared instance. start creates the dispatcher that stop later uses, so start must be
 * called first. isRunning reports a static flag set by these two calls rather than asking the
 * dispatcher.
 */
package com.torsarix.qoe.enhanced.apkb.job.cache;

import android.content.Context;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.Trigger;
import com.torsarix.qoe.enhanced.util.FonLog;

public class CacheJobServiceManager {
    private final static String TAG = CacheJobServiceManager.class.getName();
    private static final String DELETE_CACHE_JOB_TAG = "delete_cache_job_tag";
    private static final int SECONDS_PER_DAY = 24 * 60 * 60;
    private static CacheJobServiceManager cacheJobServiceManager;
    /**
     * Reflects only the calls made through start and stop on this class.
     */
    private static boolean isRunning;

    private FirebaseJobDispatcher dispatcher;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static CacheJobServiceManager getInstance() {
        if (cacheJobServiceManager == null) {
            cacheJobServiceManager = new CacheJobServiceManager();
        }

        return cacheJobServiceManager;
    }

    public void start(Context context) {
        if (dispatcher == null) {
            dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        }

        FonLog.d(TAG, "startJob");
        // The 0 to 86400 second window lets each run happen at any point within a day, repeating.
        // Replacing the current job with the same tag means a second start reschedules instead of
        // adding a job. The schedule does not survive a reboot.
        Job job = dispatcher.newJobBuilder()
                .setTrigger(Trigger.executionWindow(SECONDS_PER_DAY * 0, SECONDS_PER_DAY * 1))
                .setRecurring(true)
                .setReplaceCurrent(true)
                .setLifetime(Lifetime.UNTIL_NEXT_BOOT)
                .setService(DeleteCacheJobService.class)
                .setTag(DELETE_CACHE_JOB_TAG)
                .build();

        dispatcher.schedule(job);
        isRunning = true;
    }

    public void stop() {
        FonLog.d(TAG, "stopJob");
        dispatcher.cancel(DELETE_CACHE_JOB_TAG);
        isRunning = false;
    }

    public static boolean isRunning() {
        return isRunning;
    }
}
