package com.torsarix.experience.userapp.util.jobs

import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService
import com.torsarix.experience.common.rest.PushNotificationServiceHelper
import com.torsarix.experience.userapp.UserApplication
import com.torsarix.experience.userapp.util.UserSettingsManager
import com.torsarix.experience.userapp.util.UserTools
import com.google.firebase.iid.FirebaseInstanceId

//Jobs are JobService components that will run within your application process directly.
class LegacyFCMTokenJobService : JobService() {

    /**
     * Does no work and returns false unless the user is logged in and a token update is due.
     */
    override fun onStartJob(params: JobParameters?): Boolean {
        //Jobs are run on the main thread, so any long-running operations should be performed on a background thread
        var ret = false
        if (UserApplication().isUserLogged(applicationContext) && UserTools.isTimeToUpdateFCMToken(applicationContext)) {
            //sending new token to App server
            val userSettingsManager = UserSettingsManager(applicationContext)
            val oldFCMToken = userSettingsManager.fcmToken
            val freshFCMToken = FirebaseInstanceId.getInstance().token
            // ret is true only when there is no token, and the send is skipped.
            ret = freshFCMToken.isNullOrEmpty()
            if (!ret) {
                // The empty callback means the send result is ignored.
                PushNotificationServiceHelper.sendFCMToken(applicationContext, freshFCMToken!!, oldFCMToken) {
                }
            }
            // jobFinished takes non-null parameters, so a null params skips it. False reports this
            // run as done, so the next run waits for the job's period.
            if (params != null) {
                jobFinished(params, false) //marking current job as completed
            }
            // Returns true whenever this branch ran, whether or not a token was sent.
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
