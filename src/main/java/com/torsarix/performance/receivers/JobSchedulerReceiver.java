/*
 * Uploads stored session reports when a scheduled job starts. onJobStarted requires a running
 * library, a non-null context, a WiFi connection, at least 10 stored reports and an existing
 * config model, then calls submitReports. submitReports sends up to 100 reports per request; on
 * each success it deletes that batch and submits the next, and it clears the stored WiFi states
 * once the database holds no reports.
 */
package com.torsarix.performance.receivers;

import android.content.Context;

import com.torsarix.performance.database.DataBaseHelper;
import com.torsarix.performance.managers.PerformanceManager;
import com.torsarix.performance.rest.SubmissionService;
import com.torsarix.performance.utils.FonLog;
import com.torsarix.performance.utils.WifiTools;

import java.util.List;

public class JobSchedulerReceiver {

    private static final String TAG = JobSchedulerReceiver.class.getSimpleName();

    private JobSchedulerReceiver() {
    }

    public static void onJobStarted(final Context context, final String cognitoId) {
        FonLog.d(TAG, "# Session Report Submission Scheduler #");

        // Check if library is initialized
        if (!((PerformanceManager) PerformanceManager.getInstance()).isRunning()) {
            FonLog.i(TAG, "Performance library is not running");
            return;
        }

        if (context != null) {
            if (WifiTools.isConnectedToWifi(context)) {
                long count = DataBaseHelper.getSessionReportCount();
                FonLog.d(TAG, "Stored session report count: " + count);

                // Report submission constraint (min reports count)
                if (count >= 10) {
                    if (DataBaseHelper.getAwsConfigModel() != null) {
                        submitReports(context, cognitoId);
                    } else {
                        FonLog.d(TAG, "Could not submit reports -> Config file is not found.");
                    }
                } else {
                    FonLog.d(TAG, "Could not submit reports -> " + count + " < 10");
                }

            } else {
                FonLog.d(TAG, "Could not submit reports -> not connected to WiFi");
            }
        } else {
            FonLog.d(TAG, "Could not submit reports -> context is null");
        }
    }

    /**
     * Being public, a direct call bypasses every check in onJobStarted, including the minimum
     * count and the WiFi requirement.
     */
    public static void submitReports(final Context context, final String cognitoId) {
        FonLog.d(TAG, "Started submission of session reports");

        // Fetch stored Session Reports and submit to the server
        final List sessionReports = DataBaseHelper.getSessionReports(100);
        if (!sessionReports.isEmpty()) {

            // Submit reports to the server
            SubmissionService.getInstance().submitSessionReports(context, cognitoId, sessionReports, new SubmissionService.SubmissionResult() {
                @Override
                public void onSuccess(int reportsCount) {
                    FonLog.d(TAG, reportsCount + " reports submitted success");

                    // Successful submission -> Delete session reports from db
                    DataBaseHelper.deleteSessionReports(sessionReports);

                    // Continue submitting remaining reports
                    if (!DataBaseHelper.getSessionReports(100).isEmpty()) {
                        // Each success re-reads the database and recurses, one batch per round
                        // trip: 250 stored reports go out as 100, 100 and 50, after which the WiFi
                        // states are deleted.
                        submitReports(context, cognitoId);
                    } else {
                        // When there is no more reports on db -> clear wifi state db
                        DataBaseHelper.deleteWifiStates();
                    }
                }

                @Override
                public void onError() {
                    // On failure nothing is deleted and no retry is made here, so the batch stays
                    // in the database for the next job run.
                    FonLog.e(TAG, "Reports submission failed");
                }
            });
        } else {
            // If no stored reports
            FonLog.e(TAG, "No reports found");
        }
    }
}
