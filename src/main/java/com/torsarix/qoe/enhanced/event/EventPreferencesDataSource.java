/*
 * Stores the on/off flag for analytics events in a private shared-preferences file;
 * AmazonEventManager reads it when it builds its instance.
 */
package com.torsarix.qoe.enhanced.event;

import android.content.Context;
import android.content.SharedPreferences;

public class EventPreferencesDataSource {
    private static final String FILE_NAME = "EventPreferencesDataSource";
    private static final String KEY_EVENTS_ENABLED = "key_events_enabled";

    private Context context;

    public EventPreferencesDataSource(Context context) {
        this.context = context;
    }

    public boolean setEventsEnabled(boolean enabled) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(KEY_EVENTS_ENABLED, enabled);

        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public boolean getEventsEnabled() {
        // An unset flag reads as false, so events are disabled by default.
        return getSharedPreferences().getBoolean(KEY_EVENTS_ENABLED, false);
    }

    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
