/*
 * Keeps a cache of QoeAccessPoint objects keyed by MAC address, stored as one JSON map in a
 * private shared-preferences file. Updating an entry reads the whole map, puts the entry and
 * writes the whole map back, so every change rewrites the full cache. The three public methods are
 * synchronized on this instance, so one instance's read-modify-write cannot interleave with its
 * own loads and saves.
 */
package com.torsarix.qoe.enhanced.apkb.datasource;

import android.content.Context;
import android.content.SharedPreferences;

import com.torsarix.qoe.enhanced.QoeAccessPoint;
import com.torsarix.qoe.enhanced.util.FonLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class CachePreferencesDataSource {
    private static final String FILE_NAME = "CachePreferences";
    private static final String KEY_AP_CACHE = "key_cache";
    private static final String TAG = "CACHE_SIZE";

    private Context context;

    public CachePreferencesDataSource(Context context) {
        this.context = context;
    }

    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    synchronized public boolean updateAccessPoint(String macAddress, QoeAccessPoint qoeAccessPoint) {
        Map<String, QoeAccessPoint> currentAccessPoints = loadAccessPoints();
        // An existing entry for the same MAC address is replaced.
        currentAccessPoints.put(macAddress, qoeAccessPoint);
        FonLog.d(TAG, " " + currentAccessPoints.size());

        return saveAccessPoints(currentAccessPoints);
    }

    synchronized public boolean saveAccessPoints(Map<String, QoeAccessPoint> accessPoints) {
        FonLog.d(TAG, " " + accessPoints.size());
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        Gson gson = new Gson();
        // The TypeToken keeps the generic map type, so Gson writes the values as QoeAccessPoint
        // and can read them back the same way.
        Type type = new TypeToken<Map<String, QoeAccessPoint>>() {}.getType();

        editor.putString(KEY_AP_CACHE, gson.toJson(accessPoints, type));
        // commit writes synchronously and returns whether it succeeded, and updateAccessPoint
        // passes that result on to its caller.
        return editor.commit();
    }

    synchronized public Map<String, QoeAccessPoint> loadAccessPoints() {
        try {
            SharedPreferences preferences = getSharedPreferences();
            Type type = new TypeToken<Map<String, QoeAccessPoint>>() {}.getType();
            Gson gson = new Gson();

            String json = preferences.getString(KEY_AP_CACHE, null);
            // With no stored string Gson returns null, which is handled below as an empty map.
            Map<String, QoeAccessPoint> accessPoints = gson.fromJson(json, type);

            if (accessPoints != null) {
                FonLog.d(TAG, " " + accessPoints.size());
                return accessPoints;
            }

            return new HashMap<>();
        } catch (Exception e) {
            FonLog.d("CACHE_PREFS", "Exception in loadAccessPoints", e);
            return new HashMap<>();
        }
    }
}
