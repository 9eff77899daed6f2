/*
 * Schedules and cancels a periodic, persisted platform JobScheduler job that runs WifiJobService
 * while any network is connected, using job ID 3.
 */
package com.torsarix.experience.userapp.fonsdk.jobs

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.Log

object WifiJobScheduler {
    private const val Wifi_JOB_ID = 3
    /**
     * The value is in milliseconds, as setPeriodic expects: 15*60*1000 = 900000, which is fifteen
     * minutes.
     */
    private const val EXECUTION_PERIOD = 15*60*1000

    /**
     * Scheduling again with the same ID replaces the pending job, so repeated calls still leave a
     * single job.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun schedule(context: Context){
        Log.d(javaClass.simpleName, "scheduling jobId $Wifi_JOB_ID")
        (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(JobInfo
                .Builder(Wifi_JOB_ID, ComponentName(context, WifiJobService::class.java))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(EXECUTION_PERIOD.toLong())
                .setPersisted(true)
                .build())
    }

    /**
     * Cancels by the same numeric ID that schedule registered.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun cancelScheduler(context: Context){
       (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).cancel(Wifi_JOB_ID)
    }
}
