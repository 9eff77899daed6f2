/*
 * Keeps a whitelist of Wi-Fi networks through a single shared instance that turns SSID and BSSID
 * pairs into string keys and hands persistence to WhitelistPreferencesDataSource.
 */
package com.torsarix.qoe.whitelist;

import android.content.Context;

import com.torsarix.apkb.qoe_api.model.WhitelistedNetwork;
import com.torsarix.qoe.whitelist.datasource.WhitelistPreferencesDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhitelistRepository {

    private static WhitelistRepository whitelistRepository;

    private WhitelistPreferencesDataSource whitelistPreferencesDataSource;

    /**
     * The first caller's context builds the data source, and contexts passed on later calls are
     * ignored.
     */
    public static WhitelistRepository getInstance(Context context) {
        if (whitelistRepository == null) {
            whitelistRepository = new WhitelistRepository(context);
        }
        return whitelistRepository;
    }

    private WhitelistRepository(Context context) {
        whitelistPreferencesDataSource = new WhitelistPreferencesDataSource(context);
    }

    public boolean setNetwork(String ssid, String bssid, long timestamp) {
        return whitelistPreferencesDataSource.setNetwork(generateKey(ssid, bssid), new WhitelistedNetwork(ssid, bssid, timestamp));
    }

    public boolean deleteNetwork(String ssid, String bssid) {
        return whitelistPreferencesDataSource.deleteNetwork(generateKey(ssid, bssid));
    }

    /**
     * Replaces the whole stored whitelist; when two entries produce the same key, the later one in
     * the list wins.
     */
    public boolean setWhitelist(List<WhitelistedNetwork> list) {
        Map<String, WhitelistedNetwork> whitelistMap = new HashMap<>();
        for (WhitelistedNetwork apWhitelist : list) {
            whitelistMap.put(generateKey(apWhitelist.getSsid(), apWhitelist.getBssid()), apWhitelist);
        }
        return whitelistPreferencesDataSource.saveWhitelist(whitelistMap);
    }

    /**
     * The list comes from the stored map's values, so its order is not tied to the order the
     * networks were saved in.
     */
    public List<WhitelistedNetwork> getWhitelist() {
        Map<String, WhitelistedNetwork> whitelistMap = whitelistPreferencesDataSource.loadWhitelist();
        return new ArrayList<>(whitelistMap.values());
    }

    public boolean deleteWhitelist() {
        return whitelistPreferencesDataSource.saveWhitelist(new HashMap<String, WhitelistedNetwork>());
    }

    /**
     * For SSID "Home" and BSSID "aa:bb" this gives "Home***aa:bb"; a null BSSID gives just "Home",
     * so such an entry is keyed by SSID alone.
     */
    public String generateKey(String ssid, String bssid) {
        return ssid + (bssid != null ? ("***" + bssid) : "");
    }
}
