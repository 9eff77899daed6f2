/*
 * Uploads a batch of session reports to a Kinesis Firehose stream, using the configuration that
 * ConfigService saved. getInstance loads that AwsConfigModel from DataBaseHelper while none is
 * cached. Reports are serialized to newline-separated JSON and saved as one record on the caller's
 * thread, then sent by submitAllRecords on a new thread. The SubmissionResult callback fires on
 * the caller's thread for early errors and on that background thread after an upload attempt.
 */
package com.torsarix.performance.rest;

import android.content.Context;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisFirehoseRecorder;
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisRecorderConfig;
import com.amazonaws.regions.Regions;
import com.torsarix.performance.database.DataBaseHelper;
import com.torsarix.performance.gson.SessionReportExclusionStrategy;
import com.torsarix.performance.gson.SessionReportImplSerializer;
import com.torsarix.performance.models.AwsConfigModel;
import com.torsarix.performance.models.SessionReportImpl;
import com.torsarix.performance.utils.FonLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.List;

/**
 * Service class which responsibility is to upload of {@link SessionReportImpl}s to Amazon Stream
 * of Kinesis
 */
public class SubmissionService {
    private static final String TAG = SubmissionService.class.getName();

    /**
     * Caps the recorder's local storage at 10 MiB: 1024 * 1024 * 10 = 10,485,760 bytes.
     */
    private static final long MAX_STORAGE_SIZE = 1024 * 1024 * 10;
    /**
     * Cached after the first successful load. A later download by ConfigService does not replace
     * it in this instance, since getInstance reloads only while it is null.
     */
    private AwsConfigModel awsConfigModel;

    private static SubmissionService instance;

    protected SubmissionService() {}

    /**
     * @return {@link SubmissionService} singleton instance of the class
     */
    public static SubmissionService getInstance() {
        if (instance == null) {
            instance = new SubmissionService();
        }
        // Retried on every call until the database returns a model, so a getInstance made before
        // the first download still picks up the model on a later call.
        if (instance.awsConfigModel == null) {
            instance.awsConfigModel = DataBaseHelper.getAwsConfigModel();
        }
        return instance;
    }

    /**
     * onSuccess receives the number of reports in the submitted list. onError carries no cause;
     * the cause is only logged.
     */
    public interface SubmissionResult{
        void onSuccess(int sessionReportsCount);
        void onError();
    }

    /**
     * Method which is responsible for the upload of the {@link SessionReportImpl}s to the Stream of
     * Amazon Kinesis
     * @param context Activity context
     * @param cognito_id Cognito Identifier
     * @param sessionReportList List of {@link SessionReportImpl} which should be uploaded to the
     *                          stream of Kinesis
     */
    public void submitSessionReports(Context context,
                                      String cognito_id,
                                      final List<SessionReportImpl> sessionReportList,
                                      final SubmissionResult resultCallback){

        try {

            // Check is there any available configuration at all
            if (awsConfigModel != null) {
                if (!sessionReportList.isEmpty()) {

                    // The region name comes from ConfigService's stored model. Regions.fromName
                    // throws IllegalArgumentException for an unknown name, and the outer catch
                    // turns that into onError.
                    CognitoCachingCredentialsProvider cogProvider = new CognitoCachingCredentialsProvider(
                            context, cognito_id, Regions.fromName(awsConfigModel.cognito_region));

                    // Recorder config with a limited local storage size
                    KinesisRecorderConfig recorderConfig = new KinesisRecorderConfig()
                            .withMaxStorageSize(MAX_STORAGE_SIZE);

                    final File directory = new File(context.getFilesDir(), "firehose_temp");
                    final KinesisFirehoseRecorder firehoseRecorder =
                            new KinesisFirehoseRecorder(
                                    directory,
                                    Regions.fromName(awsConfigModel.stream_region),
                                    cogProvider,
                                    recorderConfig);


                    Gson gson = new GsonBuilder()
                            .setExclusionStrategies(new SessionReportExclusionStrategy())
                            .registerTypeAdapter(SessionReportImpl.class, new SessionReportImplSerializer())
                            .create();
                    StringBuilder recordSetBuilder = new StringBuilder();

                    // Writes one JSON object per line, so three reports give three
                    // newline-terminated lines joined into a single string.
                    for(SessionReportImpl sessionReport : sessionReportList) {
                        String jsonSessionReport = gson.toJson(sessionReport);
                        recordSetBuilder.append(jsonSessionReport + "\n");
                    }

                    // The whole batch is saved as one Firehose record to stream_name, so the
                    // stream receives the reports as one newline-delimited payload.
                    String recordSet = recordSetBuilder.toString();

                    // Save records, then submit them on a background thread
                    firehoseRecorder.saveRecord(recordSet, awsConfigModel.stream_name);

                    Thread submitThread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                // submitAllRecords does network I/O off the calling thread. The
                                // list's size is read here afterwards, so the caller should leave
                                // the list unchanged until a callback arrives.
                                firehoseRecorder.submitAllRecords();
                                directory.delete();
                                resultCallback.onSuccess(sessionReportList.size());
                            }
                            catch (AmazonClientException ace) {
                                FonLog.e(TAG, "Amazon Client Exception: " + ace.getMessage());
                                resultCallback.onError();
                            }
                        }
                    });
                    submitThread.start();
                } else {
                    FonLog.d(TAG, "Submission error -> SessionReports Empty");
                    resultCallback.onError();
                }
            }else{
                FonLog.d(TAG, "Submission error -> Configuration file is not found");
                resultCallback.onError();
            }

        }catch (Exception e){
            // Catches anything thrown on the caller's thread, such as a failing saveRecord. Inside
            // the background thread, only AmazonClientException reaches onError.
            FonLog.e(TAG, "Failed submission " + e.getMessage());
            resultCallback.onError();
        }
    }
}
