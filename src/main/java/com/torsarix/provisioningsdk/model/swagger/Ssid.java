/*
 * Gson-mapped entry holding an id string and the countryCodes tied to it, each exposed through a
 * plain getter and setter pair.
 */
package com.torsarix.provisioningsdk.model.swagger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Ssid {

    /**
     * Null, not empty, when the JSON lacks countryCodes, so a null check is needed before
     * iterating.
     */
    @SerializedName("countryCodes")
    @Expose
    private List<String> countryCodes = null;
    @SerializedName("id")
    @Expose
    private String id;

    public List<String> getCountryCodes() {
        return countryCodes;
    }

    public String getId() {
        return id;
    }

    public void setCountryCodes(List<String> countryCodes) {
        this.countryCodes = countryCodes;
    }

    public void setId(String id) {
        this.id = id;
    }

}
