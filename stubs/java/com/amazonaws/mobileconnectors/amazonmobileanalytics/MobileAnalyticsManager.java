package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.content.Context;

/**
 * Stand-in for Amazon Mobile Analytics (no 2.x module is served): one manager per app id, whose
 * event client queues events until they are submitted. There is no analytics service here to
 * submit them to, so a submit only empties the queue.
 */
public final class MobileAnalyticsManager {

    private static MobileAnalyticsManager instance;
    private final EventClient eventClient = new EventClient();

    private MobileAnalyticsManager() {
    }

    public static synchronized MobileAnalyticsManager getOrCreateInstance(Context context, String appId,
                                                                         String identityPoolId) throws InitializationException {
        if (context == null || appId == null || identityPoolId == null) {
            throw new InitializationException("A context, an app id and an identity pool id are needed");
        }
        if (instance == null) {
            instance = new MobileAnalyticsManager();
        }
        return instance;
    }

    public EventClient getEventClient() {
        return eventClient;
    }
}
