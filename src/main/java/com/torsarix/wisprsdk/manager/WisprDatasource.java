/*
 * Stores a string-to-string map of logoff URLs as one JSON string in private SharedPreferences,
 * under the key url_logoff in a file named after this class. saveLogoffUrl serializes the whole
 * map with Gson and commits synchronously, replacing any earlier map; getLogoffUrl parses it back,
 * turning a missing value or any error into an empty map.
 */
package com.torsarix.wisprsdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.torsarix.connectivity.android.util.log.FonLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class WisprDatasource {

    private static final String TAG = WisprDatasource.class.getName();
    private static final Class LOG_CLASS = WisprDatasource.class;
    /**
     * Package-visible preferences file name, the fully qualified class name, shared by the read
     * and write paths.
     */
    static final String KEY_NAME = WisprDatasource.class.getName();
    static final String KEY_LOGOFF_URL = "url_logoff";
    private Context context;

    public WisprDatasource(Context context) {
        this.context = context;
    }

    public Map<String, String> getLogoffUrl() {
        Map<String, String> logoffUrl;
        try {

            Type typeOfHashMap = new TypeToken<Map<String, String>>() {
            }.getType();

            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
            SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
            // Yields null when nothing has been saved yet.
            String json = sharedPreferences.getString(KEY_LOGOFF_URL, null);

            // Gson returns null for null input and for the stored text "null" produced by saving a
            // null map, so both cases reach the empty-map branch.
            Map<String, String> tmpLogoffUrl = gson.fromJson(json, typeOfHashMap);
            if (tmpLogoffUrl == null) {
                tmpLogoffUrl = new LinkedTreeMap<>();
            }

            // Copies into a plain HashMap so callers get a mutable map of a standard type rather
            // than Gson's internal map.
            logoffUrl = new HashMap<>();

            for (Map.Entry<String, String> element : tmpLogoffUrl.entrySet()) {

                logoffUrl.put(element.getKey(), element.getValue());
            }

        } catch (Exception e) {
            FonLog.printError(LOG_CLASS, TAG, "An error has occurred loading logoff URLs " + e.getMessage(), e);
            // Malformed JSON or any other failure is logged and reported as an empty map, so
            // callers cannot tell an error from no saved URLs.
            logoffUrl = new HashMap<>();
        }
        return logoffUrl;
    }

    public boolean saveLogoffUrl(Map<String, String> urlLogoffMap) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor preferenceEditor = sharedPreferences.edit();

        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        String jsonLogoffMap = gson.toJson(urlLogoffMap);
        preferenceEditor.putString(KEY_LOGOFF_URL, jsonLogoffMap);

        // Writes to disk before returning and reports whether the write succeeded, unlike apply,
        // which writes asynchronously and returns nothing.
        return preferenceEditor.commit();
    }
}
