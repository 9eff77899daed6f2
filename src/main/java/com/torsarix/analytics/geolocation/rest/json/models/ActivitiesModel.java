package com.torsarix.analytics.geolocation.rest.json.models;

import java.util.Map;

/**
 * The activities last recognised: DetectedActivity type to confidence (%), and when they arrived.
 */
public class ActivitiesModel {

    public long timestamp;
    public Map<Integer, Integer> confidences;

    public ActivitiesModel(long timestamp, Map<Integer, Integer> confidences) {
        this.timestamp = timestamp;
        this.confidences = confidences;
    }
}
