package com.torsarix.sdk.model.firehose;

/**
 * The device of a Firehose event.
 */
public class Device {

    private String carrier;
    private String make;
    private String model;
    private String locale;
    private Platform platform;

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }
}
