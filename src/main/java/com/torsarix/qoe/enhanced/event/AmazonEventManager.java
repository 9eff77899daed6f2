/*
 * Records analytics events through Amazon Mobile Analytics, adding device details to each one, and
 * submits them in batches. A single instance is built on first use. At that point it reads the
 * events-enabled flag from EventPreferencesDataSource, and only when the flag is true does it
 * create the analytics client and fill in the device fields. If the flag is false or client
 * creation fails, the client stays null and record does nothing. Events are submitted once at
 * construction and then after every EVENT_COUNT_MIN recorded events.
 */
package com.torsarix.qoe.enhanced.event;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.InitializationException;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.torsarix.qoe.enhanced.util.FonLog;

import java.util.Map;

public class AmazonEventManager {
    private static final String TAG = "AmazonEventManager";
    /**
     * Batch size for submissions: with 20, the 20th, 40th and later multiples of record calls that
     * reach the client each trigger submitEvents.
     */
    private final static int EVENT_COUNT_MIN = 20;
    private static AmazonEventManager amazonEventManager;
    /**
     * Static, so the client created by the first instance is the one every record call uses; null
     * means events are off or initialization failed.
     */
    private static MobileAnalyticsManager amazonAnalytics;
    private String androidOS;
    private String deviceModel;
    private String qoeVersion;
    private String deviceId;
    private int eventCount = 0;

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private AmazonEventManager(Context context) {
        EventPreferencesDataSource preferencesDataSource = new EventPreferencesDataSource(context);
        // Defaults to false, so events stay off until the flag has been stored as true. A later
        // change has no effect on an instance already built.
        boolean eventsEnabled = preferencesDataSource.getEventsEnabled();

        if (eventsEnabled) {
            try {
                String amazonAppId = "YOUR_AMAZON_APP_ID";
                String amazonIdentityPoolId = "YOUR_AMAZON_IDENTITY_POOL_ID";

                amazonAnalytics = MobileAnalyticsManager.getOrCreateInstance(
                        context,
                        amazonAppId,
                        amazonIdentityPoolId
                );
            } catch (InitializationException ex) {
                FonLog.e(TAG, "Failed to initialize Amazon Mobile Analytics", ex);
            }

            // The device fields are filled even when client creation failed, but record reads them
            // only when the client exists.
            androidOS = Build.VERSION.RELEASE;
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceModel = Build.MANUFACTURER + "_" + Build.MODEL;
            qoeVersion = Integer.toString(402006);

            // Submits events the client already holds at start-up without waiting for new records.
            if (amazonAnalytics != null) {
                submitEvents();
            }
        }
    }

    public static AmazonEventManager getInstance(Context context) {
        if (amazonEventManager == null) {
            amazonEventManager = new AmazonEventManager(context);
        }

        return amazonEventManager;
    }

    public void record(Event event, Map<Attribute, String> attributeMap) {
        if (amazonAnalytics != null) {
            AnalyticsEvent analyticsEvent = amazonAnalytics.getEventClient().createEvent(event.getEventName());

            // Caller attributes go in first and the five common attributes after them; a null map
            // records an event with only the common ones.
            if (attributeMap != null) {
                for (Map.Entry<Attribute, String> entry : attributeMap.entrySet()) {
                    analyticsEvent.addAttribute(entry.getKey().getValue(), entry.getValue());
                }
            }

            analyticsEvent.addAttribute(Attribute.ANDROID_OS.getValue(), this.androidOS);
            analyticsEvent.addAttribute(Attribute.DEVICE_MODEL.getValue(), this.deviceModel);
            analyticsEvent.addAttribute(Attribute.DEVICE_ID.getValue(), this.deviceId);
            analyticsEvent.addAttribute(Attribute.QOE_VERSION.getValue(), this.qoeVersion);
            analyticsEvent.addAttribute(Attribute.TIMESTAMP.getValue(), Long.toString(System.currentTimeMillis()));

            amazonAnalytics.getEventClient().recordEvent(analyticsEvent);

            FonLog.d(TAG, event.name() + " recorded");

            eventCount++;
            submitEventsCheck();
        }
    }

    private void submitEventsCheck() {
        FonLog.d("EVENT_COUNT", Integer.toString(eventCount));

        // Example: after 19 records the count is 19. The 20th makes it 20, resets it to 0 and
        // submits, so the next batch counts from 1.
        if (eventCount >= EVENT_COUNT_MIN) {
            eventCount = 0;
            submitEvents();
        }
    }

    private void submitEvents() {
        amazonAnalytics.getEventClient().submitEvents();
        FonLog.d(TAG, "Amazon Analytics Events submitted");
    }
}
