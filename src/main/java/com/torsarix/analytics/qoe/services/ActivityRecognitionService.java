/*
 * Receives activity recognition intents from Google Play services on an IntentService worker
 * thread. Each intent is handled only while the analytics library reports it is running, and the
 * probable activities extracted from it are handed to ActivityRecognitionManager as the latest
 * detection. getActivityString turns a DetectedActivity type into a localized label from the app
 * resources.
 */
package com.torsarix.analytics.qoe.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.torsarix.analytics.AnalyticsManager;
import com.torsarix.analytics.FonLog;
import com.torsarix.analytics.R;
import com.torsarix.analytics.qoe.managers.ActivityRecognitionManager;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;

public class ActivityRecognitionService extends IntentService {

    private static String TAG = "ACTIVITY_RECOGNITION";


    public ActivityRecognitionService() {
        // The name given to the superclass labels the IntentService's worker thread.
        super("ActivityRecognitionIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Returns early when isRunning() reports false. If the check itself throws, the
        // exception is logged and handling stops as well.
        try {
            if (!AnalyticsManager.getInstance().isRunning()) {
                FonLog.i(TAG, "Analytics library is not running");
                return;
            }
        }
        catch (Exception e) {
            FonLog.d(TAG, "onHandleIntent Exception", e);
            return;
        }

        // extractResult yields null when the intent carries no recognition result, and the next
        // check then does nothing.
        ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);

        if (result != null) {

            // getProbableActivities lists candidate activities, each with a confidence from 0 to
            // 100.
            ArrayList<DetectedActivity> detectedActivities = (ArrayList)result.getProbableActivities();

            // Passes the whole list, not only the most probable entry, to the manager singleton.
            ActivityRecognitionManager.getInstance().setLastKnownDetectedActivities(detectedActivities);

            String msg = "";
            for (DetectedActivity activity : detectedActivities) {
                msg+= getActivityString(getApplicationContext(),
                        activity.getType()) + " " + activity.getConfidence() + "% ";
            }
        }

    }

    /**
     * Get a human readable string describing an activity.
     *
     * @param context Context to get the resources.
     * @param detectedActivityType is the integer describing the activity.
     * @return a human readable string describing an activity.
     */
    public static String getActivityString(Context context, int detectedActivityType) {
        Resources resources = context.getResources();
        // UNKNOWN is the recognition API's own type and gets its own label; the default covers
        // numbers this switch does not list.
        switch(detectedActivityType) {
            case DetectedActivity.ON_BICYCLE:
                return resources.getString(R.string.on_bicycle);
            case DetectedActivity.ON_FOOT:
                return resources.getString(R.string.on_foot);
            case DetectedActivity.RUNNING:
                return resources.getString(R.string.running);
            case DetectedActivity.WALKING:
                return resources.getString(R.string.walking);
            case DetectedActivity.IN_VEHICLE:
                return resources.getString(R.string.in_vehicle);
            case DetectedActivity.STILL:
                return resources.getString(R.string.still);
            case DetectedActivity.TILTING:
                return resources.getString(R.string.tilting);
            case DetectedActivity.UNKNOWN:
                return resources.getString(R.string.unknown);
            default:
                // The unlisted type number is passed as a format argument to the
                // unidentifiable_activity string, so the label can include the raw number.
                return resources.getString(R.string.unidentifiable_activity, detectedActivityType);
        }
    }
}
