package com.torsarix.analytics.geolocation.rest.aws;

import android.content.Context;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.util.IOUtils;
import com.torsarix.analytics.FonLog;
import com.torsarix.analytics.common.utils.DatabaseUtil;
import com.torsarix.analytics.common.utils.GenericUtils;
import com.torsarix.analytics.geolocation.databasemodels.AwsConfigModel;
import com.torsarix.analytics.preferences.AnalyticsPreferences;
import com.torsarix.apkb.analytics_api.exception.NotInitializedException;
import com.torsarix.apkb.analytics_api.models.ConfigurationCallback;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads the library's configuration from S3 (config bucket, analytics path + app package) with
 * Cognito credentials and stores it.
 */
public class ConfigService {
    private static final String TAG = ConfigService.class.getName();

    private static ConfigService instance;

    protected ConfigService() {}

    public static ConfigService getInstance() {
        if (instance == null) {
            instance = new ConfigService();
        }
        return instance;
    }

    /**
     * The region named inside the Cognito identity pool id, else the SDK's default region.
     */
    public static Regions getCognitoRegion(String cognitoId) {
        if (cognitoId.contains(Regions.US_WEST_2.getName())) {
            return Regions.US_WEST_2;
        } else if (cognitoId.contains(Regions.EU_WEST_1.getName())) {
            return Regions.EU_WEST_1;
        }
        return Regions.DEFAULT_REGION;
    }

    /**
     * Every outcome reaches the callback: onSuccess once the model is stored, onError otherwise.
     */
    public void getConfiguration(final Context context, final ConfigurationCallback configurationCallback) {
        AnalyticsPreferences preferences = new AnalyticsPreferences(context);
        String cognito_id = preferences.loadCognitoId();
        String bucket_name = preferences.loadConfigBucket();
        String object_key = preferences.loadAnalyticsPath() + GenericUtils.getApplicationPackageName(context);

        FonLog.d(TAG, "Configuration Download: " + bucket_name + "/" + object_key);
        try {
            CognitoCachingCredentialsProvider cogProvider = new CognitoCachingCredentialsProvider(
                    context, cognito_id, getCognitoRegion(cognito_id));
            AmazonS3Client s3Client = new AmazonS3Client(cogProvider);
            S3Object object = s3Client.getObject(new GetObjectRequest(bucket_name, object_key));
            String jsonConfig;
            try (InputStream inputStream = object.getObjectContent()) {
                jsonConfig = IOUtils.toString(inputStream);
            }

            AwsConfigModel configModel = new Gson().fromJson(jsonConfig, AwsConfigModel.class);
            if (configModel != null) {
                DatabaseUtil.updateAwsConfigModel(configModel);
                FonLog.d(TAG, "Configuration Download Success " + configModel);
                configurationCallback.onSuccess();
            } else {
                configurationCallback.onError(new NotInitializedException("Configuration Download Error"));
            }
        } catch (AmazonServiceException ase) {
            FonLog.e(TAG, "AmazonServiceException " + ase.getStatusCode() + " " + ase.getErrorCode(), ase);
            configurationCallback.onError(new NotInitializedException(ase.getErrorCode()));
        } catch (AmazonClientException | IOException | JsonParseException e) {
            FonLog.e(TAG, "Configuration Download Error", e);
            configurationCallback.onError(new NotInitializedException(e.getMessage()));
        }
    }
}
