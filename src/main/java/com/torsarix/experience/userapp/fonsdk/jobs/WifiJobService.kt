/*
 * Platform JobService started by the periodic job. Each run asks a newly constructed
 * UserApplication whether the user is logged in, and if so calls initSubscriptions with the
 * application context before reporting the work as done.
 */
package com.torsarix.experience.userapp.fonsdk.jobs

import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.Log
import com.torsarix.experience.userapp.UserApplication

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class WifiJobService : JobService() {

    override fun onStartJob(jobParameters: JobParameters?): Boolean {
        Log.d("WifiJobService", "onStartJob")
        UserApplication().let { application ->
            if (application.isUserLogged(applicationContext)) {
                UserApplication().let {
                    it.initSubscriptions(applicationContext)
                }
            }
        }
        // False means all work ran synchronously here, so jobFinished is never needed.
        return false
    }

    /**
     * False asks the system not to retry this run if it is stopped early. The periodic schedule
     * itself still applies.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onStopJob(jobParameters: JobParameters?) = false
}
