/*
 * Persists four string settings (a performance path, a Cognito id, a config bucket and an
 * internet-check URL) in one app-private SharedPreferences file, with a save and a load method for
 * each. Every save opens a fresh editor and commits with apply, and every load returns null when
 * its key was never saved.
 */
package com.torsarix.performance.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PerformancePreferences {

    /**
     * Changing this file name or any key string below leaves values already saved under the old
     * name unreadable to the load methods.
     */
    private static final String FILE_NAME = "PerformancePreferences";
    private static final String KEY_PERFORMACE_PATH = "key_performace_path";
    private static final String KEY_COGNITO_ID = "key_cognito_id";
    private static final String KEY_CONFIG_BUCKET = "key_config_bucket";
    private static final String KEY_INTERNET_CHECK_URL = "key_internet_check_url";

    private Context context;

    public PerformancePreferences(Context context) {
        this.context = context;
    }

    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void saveCognitoId(String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(KEY_COGNITO_ID, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a load right after a save already sees the new value.
        editor.apply();
    }

    public String loadCognitoId() {
        return getSharedPreferences().getString(KEY_COGNITO_ID, null);
    }

    public void saveConfigBucket(String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(KEY_CONFIG_BUCKET, value);
        editor.apply();
    }

    public String loadConfigBucket() {
        return getSharedPreferences().getString(KEY_CONFIG_BUCKET, null);
    }

    public void savePerformancePath(String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(KEY_PERFORMACE_PATH, value);
        editor.apply();
    }

    public String loadPerformancePath() {
        return getSharedPreferences().getString(KEY_PERFORMACE_PATH, null);
    }

    public void saveCheckInternetUrl(String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(KEY_INTERNET_CHECK_URL, value);
        editor.apply();
    }

    public String loadCheckInternetUrl() {
        return getSharedPreferences().getString(KEY_INTERNET_CHECK_URL, null);
    }
}
