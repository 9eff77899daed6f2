/*
 * A dispatcher job that loads the access-point cache through ApkbRepository and passes it to
 * deleteOldHotspotsAndCheckCacheSize on a background thread, logging when that call returns true.
 */
package com.torsarix.qoe.enhanced.apkb.job.cache;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.torsarix.qoe.enhanced.QoeAccessPoint;
import com.torsarix.qoe.enhanced.apkb.ApkbRepository;
import com.torsarix.qoe.enhanced.util.FonLog;

import java.util.Map;

public class DeleteCacheJobService extends JobService {
    private static final String TAG = "DEL_CACHE_JOB";

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        FonLog.d(TAG, "start");

        // The repository work runs on a new thread so onStartJob returns at once; its result is
        // only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApkbRepository repo = ApkbRepository.getInstance(getApplicationContext());
                Map<String, QoeAccessPoint> accessPointsMap = repo.loadAccessPointsCache();

                if (repo.deleteOldHotspotsAndCheckCacheSize(accessPointsMap)) {
                    FonLog.d(TAG, "deleteOldHotspotsAndCheckCacheSize Done");
                }
            }
        }).start();

        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        FonLog.d(TAG, "stop");
        // Returning true asks the dispatcher to retry the job if it is stopped before it finishes.
        return true;
    }
}
