/*
 * Stores three string settings, the Cognito id, a config bucket name and an analytics path, in one
 * private SharedPreferences file, each under its own key. Every save writes one key, and every
 * load returns null when that key was never saved.
 */
package com.torsarix.analytics.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class AnalyticsPreferences {

    private static final String FILE_NAME = "AnalyticsPreferences";
    private static final String KEY_COGNITO_ID = "key_cognito_id";
    private static final String KEY_CONFIG_BUCKET = "key_config_bucket";
    private static final String KEY_ANALYTICS_PATH = "key_analytics_path";

    private Context context;

    public AnalyticsPreferences(Context context) {
        this.context = context;
    }

    /**
     * Each call opens the same file by name, so values saved by one method are seen by the loads
     * in the others.
     */
    private SharedPreferences getSharedPreferences(){
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void saveCognitoId(String id){
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(KEY_COGNITO_ID, id);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // load right after a save already sees the new value. Passing null removes the key, so the
        // matching load then returns null.
        editor.apply();
    }

    public String loadCognitoId(){
        return getSharedPreferences().getString(KEY_COGNITO_ID, null);
    }

    public void saveConfigBucket(String fileName){
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(KEY_CONFIG_BUCKET, fileName);
        editor.apply();
    }

    public String loadConfigBucket(){
        return getSharedPreferences().getString(KEY_CONFIG_BUCKET, null);
    }

    public void saveAnalyticsPath(String path){
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(KEY_ANALYTICS_PATH, path);
        editor.apply();
    }

    public String loadAnalyticsPath(){
        return getSharedPreferences().getString(KEY_ANALYTICS_PATH, null);
    }
}
