package com.torsarix.analytics.geolocation.rest.json.models;

/**
 * A position: degrees, metres and metres per second.
 */
public class LocationModel {

    public double accuracy;
    public double altitude;
    public double latitude;
    public double longitude;
    public double speed;

    public LocationModel(double accuracy, double altitude, double latitude, double longitude, double speed) {
        this.accuracy = accuracy;
        this.altitude = altitude;
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
    }
}
