/*
 * Downloads a JSON configuration object from S3 and stores it through DataBaseHelper, reporting
 * the outcome through a ConfigurationCallback. getConfiguration reads the Cognito identity, bucket
 * and path from PerformancePreferences and builds Cognito credentials in a region picked by
 * getCognitoRegion. It then fetches the object, parses it with Gson into an AwsConfigModel, and
 * stamps the model with the region name and download time before saving it. SubmissionService
 * later reads that saved model, so the two services share state only through the database.
 */
package com.torsarix.performance.rest;

import android.content.Context;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.util.IOUtils;
import com.torsarix.apkb.performance_api.exception.NotInitializedException;
import com.torsarix.apkb.performance_api.models.ConfigurationCallback;
import com.torsarix.performance.database.DataBaseHelper;
import com.torsarix.performance.models.AwsConfigModel;
import com.torsarix.performance.preferences.PerformancePreferences;
import com.torsarix.performance.utils.FonLog;
import com.torsarix.performance.utils.GeneralTools;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;

/**
 * Service class which responsibility is the download of the configuration from the AWS S3
 */
public class ConfigService {
    private static final String TAG = ConfigService.class.getName();

    private static ConfigService instance;

    protected ConfigService() {}

    /**
     * @return {@link ConfigService} singleton instance of the class
     */
    public static ConfigService getInstance() {
        if (instance == null) {
            instance = new ConfigService();
        }
        return instance;
    }

    /**
     * Method which is responsible for AWS region evaluation, from the Cognito Identifier
     * @param cognitoId The Cognito Identifier
     * @return {@link Regions} value
     */
    private Regions getCognitoRegion(String cognitoId){
        // Matches by substring, so an identity containing "eu-west-1" yields EU_WEST_1. US_WEST_2
        // is tested first, and an identity containing neither name falls back to
        // Regions.DEFAULT_REGION.
        if(cognitoId.contains(Regions.US_WEST_2.getName())){
            return Regions.US_WEST_2;
        }
        else if(cognitoId.contains(Regions.EU_WEST_1.getName())){
            return Regions.EU_WEST_1;
        }
        return Regions.DEFAULT_REGION;
    }


    /**
     * Download the configuration file from the S3 using the Configuration Callback interface
     * @param context Activity context
     * @param configurationCallback ConfigurationCallback interface
     */
    public void getConfiguration(final Context context,
                                 final ConfigurationCallback configurationCallback){

        PerformancePreferences preferences = new PerformancePreferences(context);
        String cognito_id = preferences.loadCognitoId();
        String bucket_name = preferences.loadConfigBucket();
        String performancePath = preferences.loadPerformancePath();

        String object_key = performancePath + "";
        CognitoCachingCredentialsProvider cogProvider = new CognitoCachingCredentialsProvider(
                context, cognito_id, this.getCognitoRegion(cognito_id));

        // The object key is the stored performance path followed by the app's package name, so
        // path "perf/" and package "com.example.app" give "perf/com.example.app". When package
        // info can't be read, the suffix is the literal "unknown".
        String app_name = GeneralTools.getApplicationPackageName(context);
        if(!app_name.equals("")){
            object_key = performancePath + app_name;
        }

        FonLog.d(TAG, "Configuration Download: " + bucket_name + "/" + object_key);
        try {

            AmazonS3Client s3Client = new AmazonS3Client(cogProvider);
            GetObjectRequest getObjectRequest = new GetObjectRequest(bucket_name, object_key);
            // This is a blocking network call on the caller's thread, because nothing here moves
            // the work elsewhere; call getConfiguration off Android's main thread.
            S3Object object =  s3Client.getObject(getObjectRequest);
            InputStream inputStream = object.getObjectContent();
            String jsonConfig = IOUtils.toString(inputStream);
            Gson gson = new Gson();

            // Gson returns null for an empty body, which the else branch reports as an error
            // without saving anything.
            AwsConfigModel configModel = gson.fromJson(jsonConfig, AwsConfigModel.class);

            if(configModel != null){
                // Overwrites any region or timestamp parsed from the JSON with values from this
                // device; SubmissionService passes cognito_region to Regions.fromName to build its
                // own credentials.
                configModel.cognito_region = this.getCognitoRegion(cognito_id).getName();
                configModel.lastUpdateTimestamp = System.currentTimeMillis();

                DataBaseHelper.insertAwsConfigModel(configModel);

                FonLog.d(TAG, "Configuration Download Success");
                FonLog.d(TAG, configModel.toString());

                inputStream.close();
                configurationCallback.onSuccess();
            }
            else {
                inputStream.close();
                configurationCallback.onError(new NotInitializedException("Configuration Download Error"));
            }
        } catch (AmazonServiceException ase) {
            // AmazonServiceException is a subclass of AmazonClientException, so it must be caught
            // first to log the HTTP status and AWS error code; the callback receives only the
            // error code.
            FonLog.e(TAG, "AmazonServiceException Error Message: " + ase.getMessage());
            FonLog.e(TAG, "HTTP Status Code: " + ase.getStatusCode());
            FonLog.e(TAG, "AWS Error Code:   " + ase.getErrorCode());
            FonLog.e(TAG, "Error Type:       " + ase.getErrorType());
            FonLog.e(TAG, "Request ID:       " + ase.getRequestId());
            configurationCallback.onError(new NotInitializedException(ase.getErrorCode()));

        } catch (AmazonClientException ace) {
            // Client-side failures, such as a failed connection, land here, and their message is
            // forwarded to the callback.
            FonLog.e(TAG, "AmazonClientException Error Message: " + ace.getMessage());
            configurationCallback.onError(new NotInitializedException(ace.getMessage()));
        } catch (IOException ioe){
            FonLog.e(TAG, "IOException: ",ioe);
            configurationCallback.onError(new NotInitializedException(ioe.getMessage()));
        }
    }
}
