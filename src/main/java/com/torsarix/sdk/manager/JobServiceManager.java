/*
 * Schedules background jobs through a FirebaseJobDispatcher: a recurring job for any JobService
 * class, a one-off job that runs DeleteBlacklistedJobService with a blacklist string in its
 * extras, and cancellation by tag. Each job is identified by its tag, which is all stopJob needs
 * to cancel it.
 */
package com.torsarix.sdk.manager;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Trigger;
import com.torsarix.sdk.job.DeleteBlacklistedJobService;
import com.torsarix.sdk.util.BlacklistUtil;
import com.torsarix.qoe.enhanced.util.StringUtil;

public class JobServiceManager {

    public static final String SSID_EXTRA = "ssid_extra";
    public static final String BSSID_EXTRA = "bssid_extra";

    public static final String BLACKLIST_EXTRA = "blacklist_extra";

    private FirebaseJobDispatcher dispatcher;

    public JobServiceManager(FirebaseJobDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * executionWindow(0, blackoutTime) lets the dispatcher run each occurrence any time from now
     * up to blackoutTime seconds later. setReplaceCurrent(true) makes a second call with the same
     * tag replace the scheduled job rather than add another.
     */
    public void startRecurrentJob(@NonNull Class<? extends JobService> serviceClass, @NonNull String tag, int blackoutTime) {
        Job job = dispatcher.newJobBuilder()
                .setTrigger(Trigger.executionWindow(0, blackoutTime))
                .setRecurring(true)
                .setLifetime(1)
                .setReplaceCurrent(true)
                .setService(serviceClass)
                .setTag(tag)
                .build();

        // mustSchedule throws instead of returning a result code when the dispatcher cannot
        // schedule the job.
        dispatcher.mustSchedule(job);
    }

    public void startDeleteBlacklistJob(String blacklist) {
        // The tag comes from StringUtil.getSaltString() and is not returned, so stopJob can cancel
        // this job only if the caller obtains that string some other way.
        String uniqueKey = StringUtil.getSaltString();

        Bundle bundle = new Bundle();
        bundle.putString(BLACKLIST_EXTRA, blacklist);

        // The same value for both window bounds asks for the job to run at that delay and not
        // earlier.
        int blacklistTime = BlacklistUtil.getBlacklistTime();

        Job job = dispatcher.newJobBuilder()
                            .setTrigger(Trigger.executionWindow(blacklistTime, blacklistTime))
                            .setRecurring(false)
                            .setLifetime(1)
                            .setReplaceCurrent(true)
                            .setService(DeleteBlacklistedJobService.class)
                            .setTag(uniqueKey)
                            .setExtras(bundle)
                            .build();

        dispatcher.mustSchedule(job);
    }

    public void stopJob(@NonNull String tag) {
        dispatcher.cancel(tag);
    }
}
