/*
 * Gson-mapped EAP entry holding an id string and an innerMethod string, each read from the JSON
 * key of the same name.
 */
package com.torsarix.provisioningsdk.model.swagger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EapType {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Stays null when the JSON omits innerMethod, so readers must allow for a missing inner
     * method.
     */
    @SerializedName("innerMethod")
    @Expose
    private String innerMethod;

    public String getId() {
        return id;
    }

    public String getInnerMethod() {
        return innerMethod;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInnerMethod(String innerMethod) {
        this.innerMethod = innerMethod;
    }

}
