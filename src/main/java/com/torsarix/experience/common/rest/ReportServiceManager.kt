/*
 * Wraps ReportService, building it once per instance and enqueueing each referral-share report
 * asynchronously with the caller's callback.
 */
package com.torsarix.experience.common.rest

import android.content.Context

import retrofit2.Callback

class ReportServiceManager(context: Context) {

    private var reportService: ReportService

    init {
        reportService = ReportService.create(context)
    }

    fun reportReferralShare(callback: Callback<Void>) {
        val call = reportService.reportReferralShare()
        call.enqueue(callback)
    }
}
