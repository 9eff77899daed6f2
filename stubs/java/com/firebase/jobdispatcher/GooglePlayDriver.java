package com.firebase.jobdispatcher;

import android.content.Context;

/**
 * Stand-in for JobDispatcher's Google Play driver: holds the context the dispatcher schedules with.
 */
public final class GooglePlayDriver {

    final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }
}
