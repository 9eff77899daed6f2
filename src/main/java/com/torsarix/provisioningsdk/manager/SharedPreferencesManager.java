/*
 * Stores the SDK's persistent state in a single private SharedPreferences file: tokens, encrypted
 * configuration, HSP data and version, VNP, ANP and QoE lists, and the tracked-users percentage.
 * Objects and lists are kept as JSON written with a Gson that does not escape HTML characters, and
 * plain strings are kept as-is. Methods that return boolean write with commit and report whether
 * the write succeeded; void methods write with apply, which returns at once and writes in the
 * background. The list loaders return an empty list when nothing is stored or parsing fails,
 * except loadQoeProfiles, which returns null in both cases.
 */
package com.torsarix.provisioningsdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torsarix.connectivity.android.util.log.FonLog;
import com.torsarix.provisioningsdk.model.Anp;
import com.torsarix.provisioningsdk.model.swagger.Hsp;
import com.torsarix.provisioningsdk.model.swagger.QoeProfile;
import com.torsarix.provisioningsdk.model.swagger.Vnp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SharedPreferencesManager {

    private static final Class logClass = SharedPreferencesManager.class;
    /**
     * Key names inside FILE_NAME. Renaming one makes values already stored under the old name
     * unreadable.
     */
    private static final String ANP_LIST = "AnpList";
    private static final String CONFIGURATION = "Configuration";
    private static final String CONFIGURATION_TOKEN = "ConfigurationToken";
    private static final String HSP_CONFIGURED = "HspConfigured";
    private static final String HSP_CHECK_DATE = "HspCheckDate";
    private static final String HSP_VERSION = "HspVersion";
    private static final String PROVISIONING_TOKEN = "ProvisioningToken";
    private static final String QOE_PROFILE_LIST = "QoeProfileList";
    private static final String TRACKED_USERS_PERCENTAGE = "TrackedUsersPercentage";
    private static final String VNP_LIST = "VnpList";
    /**
     * Public so other code can open the same preferences file by name.
     */
    public static final String FILE_NAME = "com.torsarix.provisioningsdk.Preferences";

    private Context context;
    private Gson gson;

    public SharedPreferencesManager(@NonNull Context context) {
        this.context = context;
        this.gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();
    }

    @Nullable
    private SharedPreferences getPreferences() {
        // MODE_PRIVATE limits the file to this app's UID. Every accessor goes through this one
        // file name, so all keys share one store.
        return this.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean deleteAnp() {
        SharedPreferences.Editor editor = getPreferences().edit();
        // On a SharedPreferences editor, putString with null is the same as remove, so after this
        // the loader sees the key as absent.
        editor.putString(ANP_LIST, null);
        return editor.commit();
    }

    public boolean deleteConfiguration() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(CONFIGURATION, null);
        return editor.commit();
    }

    public boolean deleteConfigurationToken() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(CONFIGURATION_TOKEN, null);
        return editor.commit();
    }

    public boolean deleteHsp() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(HSP_CONFIGURED, null);
        return editor.commit();
    }

    /**
     * Because putString with null removes the key, loadHspCheckDate afterwards falls back to its
     * default of 0.
     */
    public void deleteHspCheckDate() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(HSP_CHECK_DATE, null);
            editor.apply();
        }
    }

    public void deleteHspVersion() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            // This writes 0 rather than removing the key, so after deletion loadHspVersion returns
            // 0, not the -1 it returns when no version was ever saved.
            editor.putInt(HSP_VERSION, 0);
            editor.apply();
        }
    }

    public boolean deleteProvisioningToken() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(PROVISIONING_TOKEN, null);
        return editor.commit();
    }

    public void deleteQoeProfiles() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(QOE_PROFILE_LIST, null);
            editor.apply();
        }
    }

    public boolean deleteSharedPreferences() {
        // Clears every key in the file, including both tokens and the stored configuration, and
        // commits synchronously.
        return this.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public void deleteTrackedUsersPercentage() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(TRACKED_USERS_PERCENTAGE, null);
            editor.apply();
        }
    }

    public void deleteVnps() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(VNP_LIST, null);
            editor.apply();
        }
    }

    public List<Anp> loadAnps() {
        try {
            String jsonList = getPreferences().getString(ANP_LIST, null);
            if (jsonList != null) {
                Type listType = new TypeToken<List<Anp>>() {
                }.getType();
                return gson.fromJson(jsonList, listType);
            } else {
                // A missing key gives an empty, mutable list rather than null, so callers can
                // iterate without a null check.
                return new ArrayList<>();
            }
        } catch (Exception e) {
            // A corrupt stored value is logged, and the empty-list result makes it look the same
            // as no data.
            FonLog.printError(logClass, "PRO-DATASOURCE", e.toString(), e);
            return new ArrayList<>();
        }
    }

    public String loadConfiguration() {
        return getPreferences().getString(CONFIGURATION, null);
    }

    public String loadConfigurationToken() {
        return getPreferences().getString(CONFIGURATION_TOKEN, null);
    }

    public Hsp loadHsp() {
        try {
            // A missing key or a parse failure gives a new Hsp rather than null, so callers cannot
            // tell "absent" from "stored default" by nullness.
            String hsp = getPreferences().getString(HSP_CONFIGURED, null);
            if (hsp != null) {
                Type hspType = new TypeToken<Hsp>() {
                }.getType();
                return gson.fromJson(hsp, hspType);
            } else {
                return new Hsp();
            }
        } catch (Exception e) {
            FonLog.printError(logClass, "PRO-DATASOURCE", e.toString(), e);
            return new Hsp();
        }
    }

    public long loadHspCheckDate() {
        // Returns 0 when no check date is stored, for example after deleteHspCheckDate.
        return getPreferences().getLong(HSP_CHECK_DATE, 0);
    }

    public int loadHspVersion() {
        // Returns -1 when no version was ever saved, and 0 after deleteHspVersion.
        return getPreferences().getInt(HSP_VERSION, -1);
    }

    public String loadProvisioningToken() {
        return getPreferences().getString(PROVISIONING_TOKEN, null);
    }

    public List<QoeProfile> loadQoeProfiles() {
        try {
            String result = getPreferences().getString(QOE_PROFILE_LIST, null);
            if (result != null) {
                Type listType = new TypeToken<List<QoeProfile>>() {
                }.getType();
                // Parsed with a fresh default Gson; since HTML escaping affects only output, the
                // result matches what the shared instance would give.
                return new Gson().fromJson(result, listType);
            }
        } catch (Exception e) {
            FonLog.printError(logClass, "PRO-DATASOURCE", "loadQoeProfiles", e);
        }
        // Unlike loadAnps and loadVnps, this returns null both when nothing is stored and when
        // parsing fails.
        return null;
    }

    public String loadTrackedUsersPercentage() {
        return getPreferences().getString(TRACKED_USERS_PERCENTAGE, null);
    }

    public List<Vnp> loadVnps() {
        try {
            String jsonList = getPreferences().getString(VNP_LIST, null);
            if (jsonList != null) {
                Type listType = new TypeToken<List<Vnp>>() {
                }.getType();
                // Uses a fresh Gson as loadQoeProfiles does; parse errors end in the catch below,
                // which returns an empty list.
                return new Gson().fromJson(jsonList, listType);
            } else {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            FonLog.printError(logClass, "PRO-DATASOURCE", e.toString(), e);
            return new ArrayList<>();
        }
    }

    public boolean saveAnp(@NonNull List<Anp> anps) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // The whole list is stored as one JSON string, so each save replaces the previous list
        // completely.
        editor.putString(ANP_LIST, gson.toJson(anps));
        return editor.commit();
    }

    public boolean saveConfiguration(String configuration) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(CONFIGURATION, configuration);
        return editor.commit();
    }

    public boolean saveConfigurationToken(@NonNull String configurationToken) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(CONFIGURATION_TOKEN, configurationToken);
        // commit blocks until written, so a token saved here is visible to the next
        // loadConfigurationToken even if the process ends soon after.
        return editor.commit();
    }

    public boolean saveHsp(@NonNull Hsp hsp) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(HSP_CONFIGURED, gson.toJson(hsp));
        return editor.commit();
    }

    /**
     * apply writes in the background and reports no failure, unlike the boolean-returning savers.
     */
    public void saveHspCheckDate(@NonNull long hspCheckDate) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(HSP_CHECK_DATE, hspCheckDate);
        editor.apply();
    }

    public void saveHspVersion(int hspVersion) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(HSP_VERSION, hspVersion);
        editor.apply();
    }

    /**
     * Uses commit and returns its result; the stored value is read back by loadProvisioningToken.
     */
    public boolean saveProvisiongToken(@NonNull String provisioningToken) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(PROVISIONING_TOKEN, provisioningToken);
        return editor.commit();
    }

    public void saveQoeProfiles(@NonNull List<QoeProfile> qoeProfiles) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(QOE_PROFILE_LIST, gson.toJson(qoeProfiles));
        // apply gives no result, so a failed write is not reported to the caller.
        editor.apply();
    }

    public void saveTrackedUsersPercentage(@NonNull String percentage) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(TRACKED_USERS_PERCENTAGE, percentage);
        editor.apply();
    }

    public void saveVnps(@NonNull List<Vnp> vnps) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(VNP_LIST, gson.toJson(vnps));
        // Replaces the whole stored VNP list with this one; loadVnps parses it back.
        editor.apply();
    }

}
