/*
 * Persists the whitelist as a single JSON map under one SharedPreferences key. Single-entry
 * changes load the whole map, modify it and write it all back, and they are synchronized on the
 * instance so that two calls on it cannot interleave.
 */
package com.torsarix.qoe.whitelist.datasource;

import android.content.Context;
import android.content.SharedPreferences;

import com.torsarix.apkb.qoe_api.model.WhitelistedNetwork;
import com.torsarix.qoe.enhanced.util.FonLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class WhitelistPreferencesDataSource {
    private static final String FILE_NAME = "WhitelistPreferences";
    private static final String KEY_AP_WHITELIST = "key_whitelist";

    private Context context;

    public WhitelistPreferencesDataSource(Context context) {
        this.context = context;
    }

    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public synchronized boolean setNetwork(String key, WhitelistedNetwork apWhitelist) {
        // Putting an existing key overwrites that entry.
        Map<String, WhitelistedNetwork> networks = loadWhitelist();
        networks.put(key, apWhitelist);
        FonLog.d("WHITELIST_SIZE", " " + networks.size());
        return saveWhitelist(networks);
    }

    public synchronized boolean deleteNetwork(String key) {
        // Removing a key that is absent still rewrites the stored map.
        Map<String, WhitelistedNetwork> networks = loadWhitelist();
        networks.remove(key);
        FonLog.d("WHITELIST_SIZE", " " + networks.size());
        return saveWhitelist(networks);
    }

    public synchronized boolean saveWhitelist(Map<String, WhitelistedNetwork> whitelistMap) {
        FonLog.d("WHITELIST_SIZE", " " + whitelistMap.size());

        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // The TypeToken keeps the generic map type, so Gson writes and reads the values as
        // WhitelistedNetwork objects.
        Type type = new TypeToken<Map<String, WhitelistedNetwork>>() {
        }.getType();
        editor.putString(KEY_AP_WHITELIST, new Gson().toJson(whitelistMap, type));
        // commit returns whether the write to disk succeeded.
        return editor.commit();
    }

    public synchronized Map<String, WhitelistedNetwork> loadWhitelist() {
        try {
            Type type = new TypeToken<Map<String, WhitelistedNetwork>>() {
            }.getType();
            // A missing key yields null here, which leads to the empty-map return below.
            Map<String, WhitelistedNetwork> output = new Gson().fromJson(getSharedPreferences().getString(KEY_AP_WHITELIST, null), type);
            if (output != null) {
                FonLog.d("WHITELIST_SIZE", " " + output.size());
                return output;
            }
        } catch (Exception e) {
            // Any parse failure is logged and leads to an empty map, so callers always receive a
            // modifiable map.
            FonLog.d("WHITELIST_PREFS", "Exception in loadWhitelist", e);
        }
        return new HashMap<>();
    }
}
