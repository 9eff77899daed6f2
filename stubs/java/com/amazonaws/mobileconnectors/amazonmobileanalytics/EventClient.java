package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Amazon Mobile Analytics' event client: creates events and queues the recorded ones.
 */
public final class EventClient {

    private final List<AnalyticsEvent> queue = new ArrayList<>();

    EventClient() {
    }

    public AnalyticsEvent createEvent(String eventType) {
        return new AnalyticsEvent(eventType);
    }

    public synchronized void recordEvent(AnalyticsEvent event) {
        queue.add(event);
    }

    public synchronized void submitEvents() {
        queue.clear();
    }
}
