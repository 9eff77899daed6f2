package com.google.android.gms.gcm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Stand-in for the GCM network manager (com.google.android.gms:play-services-gcm is not served):
 * a periodic task is kept by Android's AlarmManager, which starts its GcmTaskService with the
 * task's tag and extras once per period. Network, charging and flex are taken but not enforced.
 */
public class GcmNetworkManager {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    static final String ACTION_TASK_READY = "com.google.android.gms.gcm.ACTION_TASK_READY";
    static final String EXTRA_TAG = "tag";
    static final String EXTRA_EXTRAS = "extras";

    private final Context context;

    private GcmNetworkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GcmNetworkManager getInstance(Context context) {
        return new GcmNetworkManager(context);
    }

    /** A task with the tag of one already scheduled replaces it. */
    public void schedule(PeriodicTask task) {
        Intent intent = new Intent(ACTION_TASK_READY).setClassName(context, task.service.getName())
                .putExtra(EXTRA_TAG, task.tag);
        if (task.extras != null) {
            intent.putExtra(EXTRA_EXTRAS, task.extras);
        }
        PendingIntent operation = PendingIntent.getService(context, task.tag.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long period = Math.max(1, task.periodSeconds) * 1000L;
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setRepeating(
                AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + period, period, operation);
    }
}
