package com.firebase.jobdispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

/**
 * Stand-in for Firebase JobDispatcher (not served by any registry). Jobs are kept by Android's
 * AlarmManager: when a job's window opens, Android starts its JobService with the job's tag and
 * extras; recurring jobs repeat every window. The scheduled tags are kept in preferences so that
 * cancel and cancelAll find their alarms again.
 */
public final class FirebaseJobDispatcher {

    public static final int SCHEDULE_RESULT_SUCCESS = 0;
    public static final int CANCEL_RESULT_SUCCESS = 0;
    static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";
    static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";
    static final String EXTRA_EXTRAS = "com.firebase.jobdispatcher.EXTRAS";

    private final Context context;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.context = driver.context;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public int schedule(Job job) {
        SharedPreferences jobs = jobs();
        if (!job.replaceCurrent && jobs.contains(job.tag)) {
            return SCHEDULE_RESULT_SUCCESS;
        }
        PendingIntent operation = operation(job.service.getName(), job.tag, job);
        long start = SystemClock.elapsedRealtime() + job.trigger.windowStart * 1000L;
        if (job.recurring) {
            long interval = Math.max(1, job.trigger.windowEnd) * 1000L;
            alarmManager().setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, start, interval, operation);
        } else {
            alarmManager().set(AlarmManager.ELAPSED_REALTIME_WAKEUP, start, operation);
        }
        jobs.edit().putString(job.tag, job.service.getName()).apply();
        return SCHEDULE_RESULT_SUCCESS;
    }

    public void mustSchedule(Job job) {
        schedule(job);
    }

    public int cancel(String tag) {
        SharedPreferences jobs = jobs();
        String service = jobs.getString(tag, null);
        if (service != null) {
            PendingIntent operation = operation(service, tag, null);
            alarmManager().cancel(operation);
            operation.cancel();
            jobs.edit().remove(tag).apply();
        }
        return CANCEL_RESULT_SUCCESS;
    }

    public int cancelAll() {
        for (String tag : jobs().getAll().keySet()) {
            cancel(tag);
        }
        return CANCEL_RESULT_SUCCESS;
    }

    /**
     * One alarm per tag: the tag is the request code, and the extras ride along (they are no part
     * of a PendingIntent's identity).
     */
    private PendingIntent operation(String service, String tag, Job job) {
        Intent intent = new Intent(ACTION_EXECUTE).setClassName(context, service).putExtra(EXTRA_TAG, tag);
        if (job != null && job.extras != null) {
            intent.putExtra(EXTRA_EXTRAS, job.extras);
        }
        return PendingIntent.getService(context, tag.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private SharedPreferences jobs() {
        return context.getSharedPreferences(FirebaseJobDispatcher.class.getName(), Context.MODE_PRIVATE);
    }
}
