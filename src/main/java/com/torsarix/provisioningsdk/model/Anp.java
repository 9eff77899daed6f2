/*
 * Holds one Wi-Fi network entry: SSID, BSSID, password and the time it was added. Gson annotations
 * bind each field to its JSON key, so the Java names can change while the keys must stay the same.
 */
package com.torsarix.provisioningsdk.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Anp {
    private @Expose @SerializedName("bssid") String bssid;
    private @Expose @SerializedName("ssid") String ssid;
    private @Expose @SerializedName("password") String password;
    /**
     * A primitive long, so it reads 0 until setAddedOn or deserialization assigns a value.
     */
    private @Expose @SerializedName("added_on") long addedOn;

    public Anp(@NonNull String ssid, @NonNull String bssid, String password) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.password = password;
    }

    /**
     * Builds an SSID-only entry, leaving bssid and password null and addedOn at 0.
     */
    public Anp(@NonNull String ssid) {
        this.ssid = ssid;
    }

    public long getAddedOn() {
        return addedOn;
    }

    public String getBssid() {
        return bssid;
    }

    public String getPassword() {
        return password;
    }

    public String getSsid() {
        return ssid;
    }

    public void setAddedOn(long addedOn) {
        this.addedOn = addedOn;
    }

    /**
     * Prints a fixed placeholder where the password would go, so the password value never appears
     * in the string.
     */
    @Override
    public String toString() {
        return "Anp{" +
                "ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", securityPass='" + "*not visible here*" +
                ", addedOn=" + addedOn +
                '}';
    }
}
