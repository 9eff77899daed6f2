/*
 * Persists SDK state in one private SharedPreferences file: the time of the last recorded event, a
 * running byte total, a queued event list as JSON, a network blacklist as JSON and the user's QoE
 * mode as JSON. Every write goes through commit(), so it finishes before the method returns, and
 * the returned boolean is the commit result. The blacklist and QoE mode methods are synchronized
 * on the instance, so read-modify-write sequences such as setBlacklistedNetwork are serialized
 * only among callers that share the same manager object.
 */
package com.torsarix.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.torsarix.apkb.qoe_api.model.BlacklistedNetwork;
import com.torsarix.apkb.qoe_api.model.QoeMode;
import com.torsarix.connectivity.android.util.log.FonLog;
import com.torsarix.sdk.model.firehose.FirehoseObject;
import com.torsarix.sdk.util.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SharedPreferencesManager {

    private static final String logTag = SharedPreferencesManager.class.getCanonicalName();
    private static final Class logClass = SharedPreferencesManager.class;

    private static final String preferencesName = "com.torsarix.sdk.Preferences";
    private static final String KEY_LAST_EVENT_TIME = "LastEventTime";
    private static final String KEY_EVENTS_TOTAL_BYTES = "EventsTotalBytes";
    private static final String KEY_EVENTS_LIST = "EventsList";
    private static final String KEY_BLACKLIST = "Blacklist";
    private static final String KEY_QOE_USER_MODE = "QoeUserMode";

    private static final String LOG_BLACKLIST_SIZE = "BLACKLIST_SIZE: ";

    private Context context;

    public SharedPreferencesManager(Context context) {
        this.context = context;
    }

    public long loadLastEventRecorded() {
        // With nothing stored this returns Long.MAX_VALUE, so a caller that subtracts it from the
        // current time gets a negative number rather than an elapsed time.
        return getPreferences().getLong(KEY_LAST_EVENT_TIME, Long.MAX_VALUE);
    }

    public boolean saveLastEventRecordedTime() {
        SharedPreferences preferences = getPreferences();

        SharedPreferences.Editor editor = preferences.edit();
        // Stores wall-clock milliseconds from System.currentTimeMillis(), not a value passed in by
        // the caller.
        editor.putLong(KEY_LAST_EVENT_TIME, System.currentTimeMillis());
        return editor.commit();
    }

    public boolean deleteLastEventRecordedTime() {
        SharedPreferences preferences = getPreferences();

        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(KEY_LAST_EVENT_TIME);
        return editor.commit();
    }

    public long loadEventsTotalBytes() {
        // Returns 0 when no total has been saved, including after deleteEventsTotalBytes.
        return getPreferences().getLong(KEY_EVENTS_TOTAL_BYTES, 0);
    }

    public boolean saveEventsTotalBytes(long bytesUsed) {
        SharedPreferences preferences = getPreferences();

        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_EVENTS_TOTAL_BYTES, bytesUsed);
        return editor.commit();
    }

    public boolean deleteEventsTotalBytes() {
        SharedPreferences preferences = getPreferences();

        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(KEY_EVENTS_TOTAL_BYTES);
        return editor.commit();
    }

    public List<FirehoseObject> loadEventsList() {
        SharedPreferences preferences = getPreferences();

        String jsonEventList = preferences.getString(KEY_EVENTS_LIST, null);
        if (jsonEventList != null) {
            GsonUtil gsonUtil = new GsonUtil();
            Gson gson = gsonUtil.getAdvancedGsonParser();
            // Events are stored as generic maps
            Type type = new TypeToken<List<Map<String, Object>>>(){}.getType();
            // The raw cast only satisfies the compiler. Gson builds a list of maps, so the
            // elements handed back are Map objects, not FirehoseObject instances.
            return (List) gson.fromJson(jsonEventList, type);
        } else {
            // A missing key, including after deleteFirehoseEventsList, yields a new empty list.
            return new ArrayList<>();
        }
    }

    public boolean saveEventsList(@NonNull List<FirehoseObject> firehoseEvents) {
        SharedPreferences preferences = getPreferences();

        GsonUtil gsonUtil = new GsonUtil();
        Gson gson = gsonUtil.getAdvancedGsonParser();

        SharedPreferences.Editor editor = preferences.edit();
        // Serialized with the same advanced parser that loadEventsList uses, so both sides share
        // its settings.
        editor.putString(KEY_EVENTS_LIST, gson.toJson(firehoseEvents));
        return editor.commit();
    }

    public boolean deleteFirehoseEventsList() {
        SharedPreferences preferences = getPreferences();

        SharedPreferences.Editor editor = preferences.edit();
        // On Android, putting null removes the key, so the next loadEventsList returns an empty
        // list.
        editor.putString(KEY_EVENTS_LIST, null);
        return editor.commit();
    }

    /**
     * Adds the network only if no stored entry has the same SSID and BSSID. For a duplicate it
     * returns true without writing. Example: with [(Cafe, B1)] stored, adding (Cafe, B1) returns
     * true and leaves the list unchanged, while adding (Cafe, B2) saves a two-entry list.
     */
    public synchronized boolean setBlacklistedNetwork(BlacklistedNetwork network) {
        List<BlacklistedNetwork> blacklistedNetworks = loadBlacklist();

        // Check if already exists
        for (BlacklistedNetwork blacklistedNetwork : blacklistedNetworks) {
            if (blacklistedNetwork.getSsid().equals(network.getSsid())
                    && blacklistedNetwork.getBssid().equals(network.getBssid()))
                return true;
        }

        blacklistedNetworks.add(network);

        FonLog.printDebug(logClass, logTag, LOG_BLACKLIST_SIZE + blacklistedNetworks.size());

        return setBlacklist(blacklistedNetworks);
    }

    public synchronized boolean deleteBlacklistedNetwork(BlacklistedNetwork network) {
        List<BlacklistedNetwork> blacklistedNetworks = loadBlacklist();
        // Entries are removed from a copy so the loop can keep iterating the loaded list. Every
        // entry matching both SSID and BSSID is removed, and the size logged below is the size
        // before removal.
        List<BlacklistedNetwork> remainingBlacklist = new ArrayList<>();
        remainingBlacklist.addAll(blacklistedNetworks);

        for (BlacklistedNetwork blacklistedNetwork : blacklistedNetworks) {
            if (network.getSsid().equals(blacklistedNetwork.getSsid())
                    && network.getBssid().equals(blacklistedNetwork.getBssid())) {
                remainingBlacklist.remove(blacklistedNetwork);
            }
        }

        FonLog.printDebug(logClass, logTag, LOG_BLACKLIST_SIZE + blacklistedNetworks.size());

        return setBlacklist(remainingBlacklist);
    }

    public synchronized boolean setBlacklist(List<BlacklistedNetwork> blacklist){
        FonLog.printDebug(logClass, logTag, LOG_BLACKLIST_SIZE + blacklist.size());

        SharedPreferences preferences = getPreferences();

        SharedPreferences.Editor editor = preferences.edit();
        Type type = new TypeToken<List<BlacklistedNetwork>>() {}.getType();
        // Written with a plain Gson, unlike the event list, and read back by loadBlacklist with
        // the same list type.
        editor.putString(KEY_BLACKLIST, new Gson().toJson(blacklist, type));
        return editor.commit();
    }

    public synchronized List<BlacklistedNetwork> loadBlacklist() {
        try {
            SharedPreferences preferences = getPreferences();

            Type type = new TypeToken<List<BlacklistedNetwork>>(){}.getType();
            // Gson returns null for a null string, which covers the case where no blacklist was
            // ever saved.
            List<BlacklistedNetwork> networks = new Gson().fromJson(preferences.getString(KEY_BLACKLIST, null), type);
            if (networks != null){
                FonLog.printDebug(logClass, logTag, LOG_BLACKLIST_SIZE + networks.size());
            } else
                networks = new ArrayList<>();

            return networks;
        } catch (Exception ex) {
            FonLog.printError(logClass, logTag, "Exception in loadBlacklist", ex);
            return new ArrayList<>();
        }
    }

    public synchronized boolean deleteBlacklist() {
        // Stores an empty JSON array rather than removing the key, and loadBlacklist reads either
        // one as an empty list.
        return setBlacklist(new ArrayList<BlacklistedNetwork>());
    }

    public synchronized boolean saveQoeUserMode(QoeMode qoeMode){
        SharedPreferences preferences = getPreferences();

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_QOE_USER_MODE, new Gson().toJson(qoeMode));
        return editor.commit();
    }

    public synchronized QoeMode loadQoeUserMode(){
        SharedPreferences preferences = getPreferences();
        String qoeMode = preferences.getString(KEY_QOE_USER_MODE, null);

        // Returns null when no mode is stored, including after deleteQoeUserProfile.
        return new Gson().fromJson(qoeMode, QoeMode.class);
    }

    public synchronized boolean deleteQoeUserProfile(){
        // Gson writes null as the text "null", which loadQoeUserMode parses back to null.
        return saveQoeUserMode(null);
    }

    private SharedPreferences getPreferences(){
        // The preferences are looked up by name on every call rather than cached in a field.
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }


}
