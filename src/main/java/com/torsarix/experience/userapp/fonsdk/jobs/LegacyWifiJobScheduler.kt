/*
 * Schedules a recurring background job through Firebase JobDispatcher with the Google Play driver,
 * running LegacyWifiJobService whenever any network is available, and cancels it again. The
 * schedule and cancelScheduler methods each build their own dispatcher, so the only thing linking
 * them is the tag made from the job ID.
 */
package com.torsarix.experience.userapp.fonsdk.jobs

import android.content.Context
import android.util.Log
import com.firebase.jobdispatcher.Constraint
import com.firebase.jobdispatcher.FirebaseJobDispatcher
import com.firebase.jobdispatcher.GooglePlayDriver
import com.firebase.jobdispatcher.Lifetime
import com.firebase.jobdispatcher.Trigger

object LegacyWifiJobScheduler {
    private const val Wifi_JOB_ID = 3
    /**
     * The value is in seconds, as executionWindow expects: 15 * 60 = 900, so each run may start
     * anywhere from 0 to 900 seconds into its window.
     */
    private const val EXECUTION_PERIOD = 15 * 60

    fun schedule(context: Context) {
        Log.d(javaClass.simpleName, "scheduling legacy jobId $Wifi_JOB_ID")

        val dispatcher = FirebaseJobDispatcher(GooglePlayDriver(context))
        // mustSchedule throws if scheduling fails, rather than returning a result code. FOREVER
        // lifetime keeps the recurring job across device reboots.
        dispatcher.mustSchedule(
                dispatcher.newJobBuilder()
                        .setService(LegacyWifiJobService::class.java)
                        .setTag(Wifi_JOB_ID.toString())
                        .setTrigger(Trigger.executionWindow(0, EXECUTION_PERIOD))
                        .setRecurring(true)
                        .setLifetime(Lifetime.FOREVER)
                        .setConstraints(Constraint.ON_ANY_NETWORK)
                        .build())
    }

    /**
     * Cancelling matches by tag, so this must use the same string "3" that schedule set.
     */
    fun cancelScheduler(context: Context) {
        FirebaseJobDispatcher(GooglePlayDriver(context)).cancel(Wifi_JOB_ID.toString())
    }
}
