package com.torsarix.sdk.model.firehose;

/**
 * The device's operating system, in a Firehose event.
 */
public class Platform {

    private String name;
    private String version;

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
