/*
 * Schedules and cancels the same recurring token job through FirebaseJobDispatcher with the Google
 * Play driver, running LegacyFCMTokenJobService; the job is found by its tag, which is the ID as a
 * string.
 */
package com.torsarix.experience.userapp.util.jobs

import android.content.Context
import android.util.Log
import com.firebase.jobdispatcher.Constraint
import com.firebase.jobdispatcher.FirebaseJobDispatcher
import com.firebase.jobdispatcher.GooglePlayDriver
import com.firebase.jobdispatcher.Lifetime
import com.firebase.jobdispatcher.Trigger

object LegacyFCMTokenJobScheduler {
    private const val FCM_TOKEN_JOB_ID = 2
    /**
     * This is in seconds, not milliseconds as in FCMTokenJobScheduler: 72 * 3600 = 259,200, used
     * as the upper end of the execution window.
     */
    const val EXECUTION_PERIOD: Int = 72 * 3600 //3 days

    fun schedule(context: Context) {
        Log.d(LegacyFCMTokenJobScheduler::class.java.simpleName, "scheduling legacy jobId $FCM_TOKEN_JOB_ID")
        val dispatcher = FirebaseJobDispatcher(GooglePlayDriver(context))
        val job = dispatcher.newJobBuilder()
                .setService(LegacyFCMTokenJobService::class.java)
                .setTag(FCM_TOKEN_JOB_ID.toString())
                .setTrigger(Trigger.executionWindow(0, EXECUTION_PERIOD))
                .setRecurring(true)
                .setLifetime(Lifetime.FOREVER)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .build()
        // mustSchedule throws if the dispatcher cannot schedule the job, instead of returning an
        // error code.
        dispatcher.mustSchedule(job)
    }

    fun cancelScheduler(context: Context) {
        val dispatcher = FirebaseJobDispatcher(GooglePlayDriver(context))
        // Cancels by the same string tag "2" that schedule set on the job.
        dispatcher.cancel(FCM_TOKEN_JOB_ID.toString())
    }
}
