/*
 * Buffers analytics records on disk with the AWS Kinesis Firehose recorder and uploads them to one
 * delivery stream. The constructor picks a region from the Cognito identity pool id, builds
 * Cognito caching credentials and places the recorder's store in the app cache directory. Callers
 * save a record with saveRecord, then call submitDataToAmazon, which uploads the stored records on
 * a new thread and reports through OnSubmitDataCompleted. An exception in either step deletes all
 * stored records.
 */
package com.torsarix.sdk.manager.firehose;

import android.content.Context;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisFirehoseRecorder;
import com.amazonaws.regions.Regions;
import com.torsarix.connectivity.android.util.log.FonLog;

import java.io.File;

public class FirehoseDatasource {

    private static final String LOG_TAG = FirehoseDatasource.class.getSimpleName();
    private static final Class LOG_CLASS = FirehoseDatasource.class;
    
    private String streamName;
    private KinesisFirehoseRecorder mKinesisFirehoseRecorder;

    FirehoseDatasource(Context context, String streamName, String cognitoPoolId) {

        this.streamName = streamName;

        File cacheDir = context.getCacheDir();
        Regions region = getCognitoRegion(cognitoPoolId);

        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                context,
                cognitoPoolId,
                region);

        mKinesisFirehoseRecorder = new KinesisFirehoseRecorder(
                cacheDir,
                region,
                credentialsProvider);
    }

    /**
     * Matches by substring: a pool id containing the US_WEST_2 region name gives US_WEST_2,
     * checked before EU_WEST_1, and an id containing neither falls back to the SDK default region.
     */
    private Regions getCognitoRegion(String cognitoPoolId) {
        if (cognitoPoolId.contains(Regions.US_WEST_2.getName())) {
            return Regions.US_WEST_2;
        }

        if (cognitoPoolId.contains(Regions.EU_WEST_1.getName())) {
            return Regions.EU_WEST_1;
        }

        return Regions.DEFAULT_REGION;
    }

    private long getStorageBytesUsed() {
        if (mKinesisFirehoseRecorder != null) {
            return mKinesisFirehoseRecorder.getDiskBytesUsed();
        }
        // -1 means no recorder; the value is only used in a log line.
        return -1;
    }

    boolean saveRecord(String data) {
        if (mKinesisFirehoseRecorder != null) {
            try {
                mKinesisFirehoseRecorder.saveRecord(data,
                        streamName);
                FonLog.printDebug(LOG_CLASS, LOG_TAG, "Firehose record saved");
                return true;
            } catch (Exception e) {
                // Returning false after the wipe tells the caller nothing was queued, and records
                // saved earlier are lost as well.
                mKinesisFirehoseRecorder.deleteAllRecords(); //clear cache folder
                FonLog.printError(LOG_CLASS, LOG_TAG, e.toString(), e);
                return false;
            }
        }

        return false;
    }

    void submitDataToAmazon(final OnSubmitDataCompleted callback) {
        if (mKinesisFirehoseRecorder != null) {
            // The upload runs off the calling thread, so callbacks arrive on this worker thread,
            // not the caller's.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Size is read before submitAllRecords, so the log reports the bytes
                        // queued before the upload.
                        long bytesUsed = getStorageBytesUsed();
                        mKinesisFirehoseRecorder.submitAllRecords();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        FonLog.printDebug(LOG_CLASS, LOG_TAG, bytesUsed + " bytes analytics events submitted");
                    } catch (Exception e) {
                        mKinesisFirehoseRecorder.deleteAllRecords(); //clear cache folder
                        FonLog.printError(LOG_CLASS, LOG_TAG, e.toString());

                        if (callback != null) {
                            // Any exception is wrapped, so callers always receive an
                            // AmazonClientException.
                            callback.onError(new AmazonClientException(e));
                        }
                    }
                }
            }).start();
        } else {
            callback.onError(new AmazonClientException("Kinesis Firehose Recorder not initialized"));
        }
    }

    /**
     * Completion callback for submitDataToAmazon.
     */
    public interface OnSubmitDataCompleted {
        void onError(AmazonClientException e);

        void onSuccess();
    }
}
