package com.torsarix.sdk.model.firehose;

import java.util.Map;

/**
 * An analytics event as the SDK records it for Firehose; the field names are its JSON keys.
 */
public class FirehoseObject {

    private int version;
    private String userId;
    private String username;
    private String sessionId;
    private Long eventTimestamp;
    private String eventType;
    private Map attributes;
    private Application application;
    private Sdk sdk;
    private Device device;

    public void setVersion(int version) {
        this.version = version;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setEventTimestamp(Long eventTimestamp) {
        this.eventTimestamp = eventTimestamp;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setAttributes(Map attributes) {
        this.attributes = attributes;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setSdk(Sdk sdk) {
        this.sdk = sdk;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
