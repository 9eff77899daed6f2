package com.torsarix.analytics.geolocation;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.torsarix.analytics.FonLog;
import com.torsarix.analytics.common.utils.DatabaseUtil;
import com.torsarix.analytics.common.utils.GenericUtils;
import com.torsarix.analytics.common.utils.LoggerUtil;
import com.torsarix.analytics.geolocation.databasemodels.ReportModel;
import com.torsarix.analytics.geolocation.databasemodels.StateInformation;
import com.torsarix.analytics.geolocation.rest.aws.ConfigService;
import com.torsarix.analytics.preferences.AnalyticsPreferences;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Submits the stored reports: batches of up to 100, one JSON report per line, each batch one S3
 * object in the config bucket under the analytics path's reports/ folder of the Cognito identity.
 * A batch is removed from the database once S3 has it. Runs on the caller's thread (not the main
 * one): the job and LoggerActivity call it from their own threads.
 */
public class MeasurementHandler {

    private static final String TAG = MeasurementHandler.class.getName();
    private static final int REPORTS_PER_OBJECT = 100;

    private static MeasurementHandler instance;

    protected MeasurementHandler() {}

    public static MeasurementHandler getInstance() {
        if (instance == null) {
            instance = new MeasurementHandler();
        }
        return instance;
    }

    public synchronized void submitReports(Context context, String cognitoId) {
        StateInformation info = DatabaseUtil.getStateInfo();
        info.lastJobWorkedTime = GenericUtils.getTimeStamp();
        long total = DatabaseUtil.getReportCount();
        AnalyticsPreferences preferences = new AnalyticsPreferences(context);
        try {
            CognitoCachingCredentialsProvider cogProvider = new CognitoCachingCredentialsProvider(
                    context, cognitoId, ConfigService.getCognitoRegion(cognitoId));
            AmazonS3Client s3Client = new AmazonS3Client(cogProvider);
            long submitted = 0;
            while (submitted < total) {
                List<ReportModel> reports = DatabaseUtil.getReports(REPORTS_PER_OBJECT);
                if (reports.isEmpty()) {
                    break;
                }
                StringBuilder lines = new StringBuilder();
                for (ReportModel report : reports) {
                    lines.append(report.jsonGeosubmitModel).append('\n');
                }
                byte[] body = lines.toString().getBytes(Charset.forName("UTF-8"));
                ObjectMetadata metadata = new ObjectMetadata();
                metadata.setContentLength(body.length);
                metadata.setContentType("application/json");
                String key = preferences.loadAnalyticsPath() + "reports/" + cogProvider.getIdentityId()
                        + "/" + info.lastJobWorkedTime + "-" + reports.get(0).getId() + ".json";
                s3Client.putObject(preferences.loadConfigBucket(), key, new ByteArrayInputStream(body), metadata);

                DatabaseUtil.removeReports(reports.size());
                submitted += reports.size();
                info.reportCountSubmitted += reports.size();
            }
            log(context, submitted + " reports submitted");
        } catch (AmazonClientException e) {
            FonLog.e(TAG, "submitReports", e);
            log(context, "Report submission failed: " + e.getMessage());
        }
        DatabaseUtil.updateStateInfo(info);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("UPDATE_UI"));
    }

    /**
     * Stored for LoggerActivity's log and sent to an open one.
     */
    private void log(Context context, String message) {
        FonLog.d(TAG, message);
        LoggerUtil.addLog(message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("SEND_LOG").putExtra("logMsg", message));
    }
}
