/*
 * Runs when the scheduled delay expires and removes the network named in the job's extras from the
 * blacklist, doing the parsing and the deletion on a new thread.
 */
package com.torsarix.qoe.blacklist.job;

import android.os.Bundle;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.torsarix.apkb.qoe_api.model.BlacklistedNetwork;
import com.torsarix.qoe.blacklist.BlacklistRepository;
import com.torsarix.qoe.enhanced.util.FonLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DeleteBlacklistedJobService extends JobService {
    private static final String TAG = "DEL_BLK_NET_JOB";
    @Override
    public boolean onStartJob(final JobParameters job) {
        FonLog.d(TAG, "start");
        Thread workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Missing extras or a null parse result are only logged, and nothing is deleted.
                Bundle bundle = job.getExtras();
                if (bundle != null) {
                    Type type = new TypeToken<BlacklistedNetwork>() {
                    }.getType();
                    // Deleting with the parsed SSID and BSSID rebuilds the same key that
                    // generateKey produced when the entry was added.
                    final BlacklistedNetwork blacklistedNetwork = new Gson().fromJson(bundle.getString(BlacklistJobServiceManager.BLACKLIST_EXTRA), type);
                    if (blacklistedNetwork != null) {
                        if(BlacklistRepository.getInstance(getApplicationContext())
                                .deleteNetwork(blacklistedNetwork.getSsid(), blacklistedNetwork.getBssid()))
                            FonLog.d(TAG, "Deleted blacklisted network: " + blacklistedNetwork.getSsid());
                        else FonLog.d(TAG, "Failed to delete " + blacklistedNetwork.getSsid());
                    } else FonLog.d(TAG, "Null blacklist extra");
                } else FonLog.d(TAG, "No extras found");
            }
        });
        workerThread.start();
        // Returning false tells the dispatcher the job has no work left, so it does not wait for
        // the worker thread.
        return false;
    }

    @Override
    public boolean onStopJob(final JobParameters job) {
        FonLog.d(TAG, "stop");
        // Returning true asks the dispatcher to reschedule the job if it is stopped.
        return true;
    }
}
