/*
 * Persists one API token and one set of API credentials as Gson JSON strings in a private
 * shared-preferences file, and reads them back. Each save overwrites the single entry under its
 * key and writes asynchronously with apply. Each load parses that entry back into its model class,
 * or returns null when nothing has been stored yet.
 */
package com.torsarix.qoe.enhanced.apkb.datasource;

import android.content.Context;
import android.content.SharedPreferences;

import com.torsarix.qoe.enhanced.apkb.model.ApiCredentials;
import com.torsarix.qoe.enhanced.apkb.model.ApiToken;
import com.google.gson.Gson;

public class ApiPreferencesDataSource {
    private static final String FILE_NAME = "ApiPreferences";
    private static final String KEY_TOKEN = "key_token";
    private static final String KEY_CREDENTIALS = "key_credentials";

    /**
     * Used only to open the preferences file, and kept for the lifetime of this object.
     */
    private Context context;

    public ApiPreferencesDataSource(Context context) {
        this.context = context;
    }

    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void saveToken(ApiToken token) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        Gson gson = new Gson();

        editor.putString(KEY_TOKEN, gson.toJson(token));
        // apply queues the disk write and returns without a result, so a failed write is not
        // reported to the caller.
        editor.apply();
    }

    public ApiToken loadToken() {
        SharedPreferences preferences = getSharedPreferences();
        String json = preferences.getString(KEY_TOKEN, null);

        // A missing key yields null rather than a parsed object, so callers must handle the case
        // where nothing was ever saved.
        if (json == null) {
            return null;
        }

        Gson gson = new Gson();
        return gson.fromJson(json, ApiToken.class);
    }

    public void saveCredentials(ApiCredentials credentials) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        Gson gson = new Gson();

        editor.putString(KEY_CREDENTIALS, gson.toJson(credentials));
        editor.apply();
    }

    public ApiCredentials loadCredentials() {
        SharedPreferences preferences = getSharedPreferences();
        String json = preferences.getString(KEY_CREDENTIALS, null);

        if (json == null) {
            return null;
        }

        Gson gson = new Gson();
        return gson.fromJson(json, ApiCredentials.class);
    }

}
