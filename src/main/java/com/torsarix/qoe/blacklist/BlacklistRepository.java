/*
 * Keeps the list of blacklisted networks and delegates storage to BlacklistPreferencesDataSource,
 * which holds them as one map keyed by generateKey(ssid, bssid). Single adds and removals go
 * through the data source's read-modify-write calls. setBlacklist and deleteBlacklist replace the
 * whole stored map, and every read loads it again from preferences.
 */
package com.torsarix.qoe.blacklist;

import android.content.Context;

import com.torsarix.apkb.qoe_api.model.BlacklistedNetwork;
import com.torsarix.qoe.blacklist.datasource.BlacklistPreferencesDataSource;
import com.torsarix.qoe.enhanced.util.FonLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlacklistRepository {
    private static final String LOG_TAG = "BLACKLIST";
    private BlacklistPreferencesDataSource blacklistPreferencesDataSource;
    /**
     * Created lazily by getInstance, so the Context from the first call is the one kept for
     * storage.
     */
    private static BlacklistRepository blacklistRepository;

    public static BlacklistRepository getInstance(final Context appContext) {
        if (blacklistRepository == null) blacklistRepository = new BlacklistRepository(appContext);
        return blacklistRepository;
    }

    private BlacklistRepository(final Context context) {
        blacklistPreferencesDataSource = new BlacklistPreferencesDataSource(context);
    }

    /**
     * Matches on BSSID alone across all stored entries, whatever their SSID; a null bssid never
     * matches.
     */
    public boolean isBlacklisted(final String bssid) {
        for (BlacklistedNetwork blk : getBlacklist()) {
            final String myBssid = blk.getBssid();
            if (myBssid != null && bssid != null && myBssid.equals(bssid)) return true;
        }
        return false;
    }

    public boolean setNetwork(final String ssid, final String bssid) {
        FonLog.d(LOG_TAG, "setBlacklistedNetwork: " + ssid + bssid);
        return blacklistPreferencesDataSource.setNetwork(generateKey(ssid, bssid), new BlacklistedNetwork(ssid, bssid));
    }

    public boolean deleteNetwork(final String ssid, final String bssid) {
        return blacklistPreferencesDataSource.deleteNetwork(generateKey(ssid, bssid));
    }

    /**
     * Replaces the stored map rather than merging into it; entries that produce the same key
     * collapse into one, and the later one in list order wins.
     */
    public boolean setBlacklist(final List<BlacklistedNetwork> blacklist) {
        Map<String, BlacklistedNetwork> blacklistMap = new HashMap<>();
        for (BlacklistedNetwork blacklistedNetwork : blacklist) {
            final String ssid = blacklistedNetwork.getSsid();
            final String bssid = blacklistedNetwork.getBssid();
            FonLog.d(LOG_TAG, "setBlacklist: " + ssid + bssid);
            blacklistMap.put(generateKey(ssid, bssid), blacklistedNetwork);
        }
        return blacklistPreferencesDataSource.saveBlacklist(blacklistMap);
    }

    public List<BlacklistedNetwork> getBlacklist() {
        Map<String, BlacklistedNetwork> blacklist = blacklistPreferencesDataSource.loadBlacklist();
        return new ArrayList<>(blacklist.values());
    }

    public boolean deleteBlacklist() {
        return blacklistPreferencesDataSource.saveBlacklist(new HashMap<String, BlacklistedNetwork>());
    }

    /**
     * Example: ssid "Cafe" and bssid "aa:bb" give "Cafe***aa:bb", while a null bssid gives just
     * "Cafe", so deleteNetwork must be called with the same pair that setNetwork used.
     */
    public String generateKey(final String ssid, final String bssid) {
        return ssid + (bssid != null ? "***" + bssid : "");
    }
}
