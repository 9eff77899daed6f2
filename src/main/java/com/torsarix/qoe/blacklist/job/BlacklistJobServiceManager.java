/*
 * Schedules a one-shot job that runs DeleteBlacklistedJobService after the blacklist time and
 * hands it the caller's extra string. It can also cancel all jobs of its dispatcher, which is
 * created on the first schedule call.
 */
package com.torsarix.qoe.blacklist.job;

import android.content.Context;
import android.os.Bundle;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.Trigger;
import com.torsarix.qoe.blacklist.BlacklistUtil;
import com.torsarix.qoe.enhanced.util.FonLog;
import com.torsarix.qoe.enhanced.util.StringUtil;

public class BlacklistJobServiceManager {
    public static final String BLACKLIST_EXTRA = "blacklist_extra";
    private static BlacklistJobServiceManager instance;
    private static final String TAG = BlacklistJobServiceManager.class.getName();

    private FirebaseJobDispatcher mDispatcher;


    public static BlacklistJobServiceManager getInstance() {
        if (instance == null) instance = new BlacklistJobServiceManager();
        return instance;
    }

    public void startDeleteBlacklistJob(final Context context, final String extraInfo) {
        FonLog.d(TAG, "startJob");
        if (mDispatcher == null) mDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));

        // setReplaceCurrent(true) replaces only a pending job with an equal tag, and the tag here
        // comes from StringUtil.getSaltString().
        String jobTag = StringUtil.getSaltString();
        Bundle bundle = new Bundle();
        // The service parses this string as JSON for a BlacklistedNetwork, so callers must pass it
        // in that form.
        bundle.putString(BLACKLIST_EXTRA, extraInfo);

        // Equal window bounds pin the run to this delay: 3600 s on Oreo or up, 600 s below. The
        // job does not survive a reboot.
        int seconds = BlacklistUtil.getBlacklistTime();
        Job myJob = mDispatcher.newJobBuilder()
                .setTrigger(Trigger.executionWindow(seconds, seconds))
                .setRecurring(false)
                .setLifetime(Lifetime.UNTIL_NEXT_BOOT)
                .setReplaceCurrent(true)
                .setService(DeleteBlacklistedJobService.class)
                .setTag(jobTag)
                .setExtras(bundle)
                .build();

        mDispatcher.mustSchedule(myJob);
    }

    public void stopJobs() {
        FonLog.d(TAG, "stopJob");
        // Does nothing if no job was ever scheduled through this instance.
        if (mDispatcher != null) mDispatcher.cancelAll();
    }
}
