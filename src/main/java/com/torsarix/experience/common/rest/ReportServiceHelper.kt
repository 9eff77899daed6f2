/*
 * Reports a referral share through a new ReportServiceManager and calls back when a reply arrives.
 */
package com.torsarix.experience.common.rest

import android.content.Context

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ReportServiceHelper {

    fun reportReferralShare(context: Context, successReferralShare: () -> Unit) {

        //  Make API call
        //
        val reportServiceManager = ReportServiceManager(context)
        reportServiceManager.reportReferralShare(object : Callback<Void> {
            override fun onResponse(call: Call<Void>?, response: Response<Void>?) {
                // Runs for any HTTP reply, error statuses included, because isSuccessful is not
                // checked; only network failures skip it.
                successReferralShare.invoke()
            }

            override fun onFailure(call: Call<Void>?, t: Throwable?) {
            }
        })
    }
}
