package com.torsarix.experience.userapp.util.jobs

import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Build
import android.support.annotation.RequiresApi
import com.torsarix.experience.common.rest.PushNotificationServiceHelper
import com.torsarix.experience.userapp.UserApplication
import com.torsarix.experience.userapp.util.UserSettingsManager
import com.torsarix.experience.userapp.util.UserTools
import com.google.firebase.iid.FirebaseInstanceId

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
//Jobs are JobService components that will run within your application process directly.
class FCMTokenJobService : JobService() {

    /**
     * Returns false without work unless the user is logged in and a token update is due.
     */
    override fun onStartJob(params: JobParameters?): Boolean {
        //Jobs are run on the main thread, so any long-running operations should be performed on a background thread
        var ret = false
        if (UserApplication().isUserLogged(applicationContext) && UserTools.isTimeToUpdateFCMToken(applicationContext)) {
            //sending new token to App server
            val userSettingsManager = UserSettingsManager(applicationContext)
            val oldFCMToken = userSettingsManager.fcmToken
            val freshFCMToken = FirebaseInstanceId.getInstance().token
            // Here ret is true only when no token is available, and then nothing is sent.
            ret = freshFCMToken.isNullOrEmpty()
            if (!ret) {
                // The empty callback means the send result is never checked here.
                PushNotificationServiceHelper.sendFCMToken(applicationContext, freshFCMToken!!, oldFCMToken) {
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Passing false reports this run as done, so the next run waits for the job's
                // period.
                jobFinished(params, false) //marking current job as completed
            }
            // Reported as true whenever this branch ran, whether or not a token was sent.
            ret = true
        }
        return ret
    }

    //Handling interruption of Job
    override fun onStopJob(params: JobParameters?): Boolean {
        // False means an interrupted run is not retried.
        return false
    }
}
