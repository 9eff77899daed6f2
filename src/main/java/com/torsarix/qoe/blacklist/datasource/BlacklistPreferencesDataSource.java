/*
 * Persists the blacklist as a single JSON-encoded map under one key in a private SharedPreferences
 * file. A change to one entry loads the whole map, modifies it and writes it back. The methods are
 * synchronized on the instance, so these read-modify-write sequences do not interleave when
 * callers share it.
 */
package com.torsarix.qoe.blacklist.datasource;

import android.content.Context;
import android.content.SharedPreferences;

import com.torsarix.apkb.qoe_api.model.BlacklistedNetwork;
import com.torsarix.qoe.enhanced.util.FonLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class BlacklistPreferencesDataSource {
    private static final String TAG = "BLACKLIST_SIZE";
    private static final String FILE_NAME = "BlacklistPreferences";
    private static final String KEY_AP_BLACKLIST = "key_blacklist";

    private Context context;

    public BlacklistPreferencesDataSource(final Context context) {
        this.context = context;
    }

    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * An existing entry with the same key is overwritten, and the result is the commit outcome.
     */
    public synchronized boolean setNetwork(final String key, final BlacklistedNetwork ap) {
        Map<String, BlacklistedNetwork> blacklist = loadBlacklist();
        blacklist.put(key, ap);
        FonLog.d(TAG, " " + blacklist.size());
        return saveBlacklist(blacklist);
    }

    /**
     * Removing an absent key still rewrites the stored map unchanged.
     */
    public synchronized boolean deleteNetwork(final String key) {
        Map<String, BlacklistedNetwork> blacklist = loadBlacklist();
        blacklist.remove(key);
        FonLog.d(TAG, " " + blacklist.size());
        return saveBlacklist(blacklist);
    }

    /**
     * commit() writes synchronously and returns false if the write failed; the map is serialized
     * as given, so an empty map clears every entry.
     */
    public synchronized boolean saveBlacklist(final Map<String, BlacklistedNetwork> blacklist) {
        FonLog.d(TAG, " " + blacklist.size());
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        Type typeMap = new TypeToken<Map<String, BlacklistedNetwork>>() {
        }.getType();
        editor.putString(KEY_AP_BLACKLIST, new Gson().toJson(blacklist, typeMap));
        return editor.commit();
    }

    /**
     * A missing key makes Gson return null and an unparsable value throws; both cases return a new
     * empty map, so callers never receive null.
     */
    public synchronized Map<String, BlacklistedNetwork> loadBlacklist() {
        final String PREFS_TAG = "BLACKLIST_PREFS";
        Map<String, BlacklistedNetwork> blacklist;
        try {
            Type type = new TypeToken<Map<String, BlacklistedNetwork>>() {
            }.getType();
            blacklist = new Gson().fromJson(getSharedPreferences().getString(KEY_AP_BLACKLIST, null), type);
            if (blacklist != null) {
                FonLog.d(TAG, " " + blacklist.size());
                return blacklist;
            }
            return new HashMap<>();
        } catch (Exception exception) {
            FonLog.d(PREFS_TAG, "Exception in loadBlacklist", exception);
        }
        return new HashMap<>();
    }
}
