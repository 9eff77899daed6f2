/*
 * Schedules a recurring platform JobScheduler job that starts FCMTokenJobService once any network
 * is available, and cancels it again; both methods find the job by one fixed ID.
 */
package com.torsarix.experience.userapp.util.jobs

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.Log

object FCMTokenJobScheduler {
    private const val FCM_TOKEN_JOB_ID = 2
    /**
     * This is in milliseconds, as setPeriodic expects: 72 * 3600 * 1000 = 259,200,000, which still
     * fits in an Int.
     */
    const val EXECUTION_PERIOD: Int = 72 * 3600 * 1000 //3 days

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun schedule(context: Context) {
        Log.d(FCMTokenJobScheduler::class.java.simpleName, "scheduling jobId $FCM_TOKEN_JOB_ID")
        val component = ComponentName(context, FCMTokenJobService::class.java)
        val jobInfo: JobInfo = JobInfo.Builder(FCM_TOKEN_JOB_ID, component)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(EXECUTION_PERIOD.toLong())
                .setPersisted(true)
                .build()

        // Scheduling again with the same ID replaces the earlier job rather than adding a second
        // one.
        val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        jobScheduler.schedule(jobInfo)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun cancelScheduler(context: Context) {
        val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        jobScheduler.cancel(FCM_TOKEN_JOB_ID)
    }
}
