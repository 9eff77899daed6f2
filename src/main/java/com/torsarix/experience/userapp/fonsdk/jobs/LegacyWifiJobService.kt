/*
 * Runs as the JobDispatcher service for the legacy Wi-Fi job. On each start it asks a newly
 * constructed UserApplication whether the user is logged in, and if so calls initSubscriptions
 * with the application context.
 */
package com.torsarix.experience.userapp.fonsdk.jobs

import android.util.Log
import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService
import com.torsarix.experience.userapp.UserApplication

class LegacyWifiJobService : JobService() {
    override fun onStartJob(jobParameters: JobParameters?): Boolean {
        Log.d("LegacyWifiJobService", "onStartJob")
        UserApplication().let { application ->
            if (application.isUserLogged(applicationContext)) {
                UserApplication().let {
                    it.initSubscriptions(applicationContext)
                }
            }
        }
        // False tells the dispatcher the work already finished on this thread, so no jobFinished
        // call follows.
        return false
    }

    override fun onStopJob(jobParameters: JobParameters?) = false
}
