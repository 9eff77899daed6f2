/*
 * Gson-mapped entry tying an id to an eapAnonymous string and a usernamePrefix. It is built either
 * by Gson or through the three-argument constructor, and toString prints all three fields.
 */
package com.torsarix.provisioningsdk.model.swagger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VnpDetail {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("eapAnonymous")
    @Expose
    private String eapAnonymous;
    @SerializedName("usernamePrefix")
    @Expose
    private String usernamePrefix;

    /**
     * There is no no-argument constructor, so Gson creates instances without running this one, and
     * parsed objects hold only what the JSON supplies.
     */
    public VnpDetail(String id, String eapAnonymous, String usernamePrefix) {
        this.id = id;
        this.eapAnonymous = eapAnonymous;
        this.usernamePrefix = usernamePrefix;
    }

    public String getEapAnonymous() {
        return eapAnonymous;
    }

    public String getId() {
        return id;
    }

    public String getUsernamePrefix() {
        return usernamePrefix;
    }

    public void setEapAnonymous(String eapAnonymous) {
        this.eapAnonymous = eapAnonymous;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUsernamePrefix(String usernamePrefix) {
        this.usernamePrefix = usernamePrefix;
    }

    /**
     * Wraps each value in single quotes, so a null field prints as 'null' and an empty one prints
     * as ''.
     */
    @Override
    public String toString() {
        return "VnpDetail{" +
            "id='" + id + '\'' +
            ", eapAnonymous='" + eapAnonymous + '\'' +
            ", usernamePrefix='" + usernamePrefix + '\'' +
            '}';
    }
}
