package com.torsarix.sdk.model.firehose;

/**
 * The SDK that records a Firehose event.
 */
public class Sdk {

    private String platform;
    private String name;
    private String version;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
