package com.torsarix.qoe.enhanced.event;

/**
 * The QoE analytics events, by their recorded names.
 */
public enum Event {
    EVENT_ACTIVITY("activity"),
    EVENT_ADVISE("advise"),
    EVENT_SCORE_FEEDBACK("score_feedback"),
    EVENT_CACHE_MATCH("cache_match"),
    EVENT_WIFI_CONNECT("wifi_connect"),
    EVENT_WIFI_DISCONNECT("wifi_disconnect");

    private final String eventName;

    Event(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
