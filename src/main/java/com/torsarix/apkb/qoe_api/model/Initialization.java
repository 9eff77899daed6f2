/*
 * Mutable holder of the eleven settings that QoeApi.initialize takes, and that method marks this
 * argument non-null. The constructor fills every field from its positional argument, and each
 * field has a getter and a setter. Neither the constructor nor the setters check their input, so
 * nulls are stored as given. Compared with the performance_api Initialization, it adds an
 * analytics path and the apkb API base URL, client and user credentials, and it has no scheduler
 * interval.
 */
package com.torsarix.apkb.qoe_api.model;

import android.content.Context;

public class Initialization {
    /**
     * Keeps the caller's Context reference itself rather than a copy.
     */
    private Context context;
    private String cognitoId;
    private String s3ConfigBucket;
    private String s3AnalyticsPath;
    private String s3PerformancePath;
    private String checkInternetUrl;
    private String apkbApiBaseUrl;
    /**
     * The four apkb API credential values are plain Strings, and their getters return them exactly
     * as stored.
     */
    private String apkbApiClientId;
    private String apkbApiClientSecret;
    private String apkbApiUsername;
    private String apkbApiPassword;

    /**
     * Ten of the eleven parameters are Strings in a fixed order, so swapped arguments still
     * compile; pass them in the order the fields are declared.
     */
    public Initialization(Context context, String cognitoId, String s3ConfigBucket, String s3AnalyticsPath, String s3PerformancePath, String checkInternetUrl, String apkbApiBaseUrl, String apkbApiClientId, String apkbApiClientSecret, String apkbApiUsername, String apkbApiPassword) {
        this.context = context;
        this.cognitoId = cognitoId;
        this.s3ConfigBucket = s3ConfigBucket;
        this.s3AnalyticsPath = s3AnalyticsPath;
        this.s3PerformancePath = s3PerformancePath;
        this.checkInternetUrl = checkInternetUrl;
        this.apkbApiBaseUrl = apkbApiBaseUrl;
        this.apkbApiClientId = apkbApiClientId;
        this.apkbApiClientSecret = apkbApiClientSecret;
        this.apkbApiUsername = apkbApiUsername;
        this.apkbApiPassword = apkbApiPassword;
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

    public String getS3PerformancePath() {
        return s3PerformancePath;
    }

    public void setS3PerformancePath(String s3PerformancePath) {
        this.s3PerformancePath = s3PerformancePath;
    }

    public String getApkbApiBaseUrl() {
        return apkbApiBaseUrl;
    }

    public void setApkbApiBaseUrl(String apkbApiBaseUrl) {
        this.apkbApiBaseUrl = apkbApiBaseUrl;
    }

    public String getApkbApiClientId() {
        return apkbApiClientId;
    }

    public void setApkbApiClientId(String apkbApiClientId) {
        this.apkbApiClientId = apkbApiClientId;
    }

    public String getApkbApiClientSecret() {
        return apkbApiClientSecret;
    }

    public void setApkbApiClientSecret(String apkbApiClientSecret) {
        this.apkbApiClientSecret = apkbApiClientSecret;
    }

    public String getApkbApiUsername() {
        return apkbApiUsername;
    }

    public void setApkbApiUsername(String apkbApiUsername) {
        this.apkbApiUsername = apkbApiUsername;
    }

    public String getApkbApiPassword() {
        return apkbApiPassword;
    }

    public void setApkbApiPassword(String apkbApiPassword) {
        this.apkbApiPassword = apkbApiPassword;
    }
}
