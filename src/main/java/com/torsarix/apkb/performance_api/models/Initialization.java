/*
 * Mutable holder of the settings that PerformanceApi.initialize takes, and that method marks this
 * argument non-null. The constructor fills all six fields and each field has a getter and a
 * setter. Neither the constructor nor the setters check their input, so null strings and any
 * interval value are stored as given.
 */
package com.torsarix.apkb.performance_api.models;

import android.content.Context;

public class Initialization {
    /**
     * Keeps the caller's Context reference itself, not a copy, for as long as this object is held.
     */
    private Context context;
    private String cognitoId;
    private String s3ConfigBucket;
    private String s3PerformancePath;
    private String checkInternetUrl;
    /**
     * The interval is in milliseconds, and zero or negative values are accepted unchanged.
     */
    private long jobSchedulerIntervalMillis;

    /**
     * Four of the parameters are Strings, so the compiler cannot catch swapped arguments; pass
     * them in the field order above.
     */
    public Initialization(Context context, String cognitoId, String s3ConfigBucket, String s3PerformancePath, String checkInternetUrl, long jobSchedulerIntervalMillis) {
        this.context = context;
        this.cognitoId = cognitoId;
        this.s3ConfigBucket = s3ConfigBucket;
        this.s3PerformancePath = s3PerformancePath;
        this.checkInternetUrl = checkInternetUrl;
        this.jobSchedulerIntervalMillis = jobSchedulerIntervalMillis;
    }

    /**
     * Returns the same Context reference that was passed to the constructor or the setter.
     */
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

    public String getS3PerformancePath() {
        return s3PerformancePath;
    }

    public String getCheckInternetUrl() {
        return checkInternetUrl;
    }

    public void setCheckInternetUrl(String checkInternetUrl) {
        this.checkInternetUrl = checkInternetUrl;
    }

    public void setS3PerformancePath(String s3PerformancePath) {
        this.s3PerformancePath = s3PerformancePath;
    }

    public long getJobSchedulerIntervalMillis() {
        return jobSchedulerIntervalMillis;
    }

    public void setJobSchedulerIntervalMillis(long jobSchedulerIntervalMillis) {
        this.jobSchedulerIntervalMillis = jobSchedulerIntervalMillis;
    }
}
