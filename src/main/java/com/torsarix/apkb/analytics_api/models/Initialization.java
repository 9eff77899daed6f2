/*
 * Mutable holder for the settings handed to AnaliticsApi.initialize: a Context, four strings and
 * two millisecond intervals. The constructor fills every field at once, and each field has a
 * getter and a setter, so values can still change after construction. Nothing here checks the
 * values, so null or empty strings and zero or negative intervals are stored as given.
 */
package com.torsarix.apkb.analytics_api.models;

import android.content.Context;

/**
 * Initialization Class
 */
public class Initialization {

    /**
     * Held by reference for as long as this object lives, which keeps the referenced Context
     * reachable too.
     */
    private Context context;
    private String cognitoId;
    private String s3ConfigBucket;
    private String s3AnalyticsPath;
    private String checkInternetUrl;
    /**
     * Both intervals are in milliseconds, so one minute is 60000.
     */
    private long jobSchedulerIntervalMillis;
    private long activityRecognitionIntervalMillis;

    /**
     * Argument order matters: the three strings after cognitoId are all String and the last two
     * are both long, so swapping any of them still compiles.
     */
    public Initialization(Context context, String cognitoId, String s3ConfigBucket,
                          String s3AnalyticsPath, String checkInternetUrl,
                          long jobSchedulerIntervalMillis, long activityRecognitionIntervalMillis) {
        this.context = context;
        this.cognitoId = cognitoId;
        this.s3ConfigBucket = s3ConfigBucket;
        this.s3AnalyticsPath = s3AnalyticsPath;
        this.checkInternetUrl = checkInternetUrl;
        this.jobSchedulerIntervalMillis = jobSchedulerIntervalMillis;
        this.activityRecognitionIntervalMillis = activityRecognitionIntervalMillis;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getCognitoId() {
        return cognitoId;
    }

    public void setCognitoId(String cognitoId) {
        this.cognitoId = cognitoId;
    }

    public String getS3ConfigBucket() {
        return s3ConfigBucket;
    }

    public void setS3ConfigBucket(String s3ConfigBucket) {
        this.s3ConfigBucket = s3ConfigBucket;
    }

    public String getS3AnalyticsPath() {
        return s3AnalyticsPath;
    }

    public String getCheckInternetUrl() {
        return checkInternetUrl;
    }

    public void setCheckInternetUrl(String checkInternetUrl) {
        this.checkInternetUrl = checkInternetUrl;
    }

    public void setS3AnalyticsPath(String s3AnalyticsPath) {
        this.s3AnalyticsPath = s3AnalyticsPath;
    }

    public long getJobSchedulerIntervalMillis() {
        return jobSchedulerIntervalMillis;
    }

    public void setJobSchedulerIntervalMillis(long jobSchedulerIntervalMillis) {
        this.jobSchedulerIntervalMillis = jobSchedulerIntervalMillis;
    }

    public long getActivityRecognitionIntervalMillis() {
        return activityRecognitionIntervalMillis;
    }

    public void setActivityRecognitionIntervalMillis(long activityRecognitionIntervalMillis) {
        this.activityRecognitionIntervalMillis = activityRecognitionIntervalMillis;
    }
}
