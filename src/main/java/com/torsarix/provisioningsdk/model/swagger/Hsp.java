/*
 * Gson-mapped record with an id, a version, a usernamePrefix and a trackedUsersPercentage. It also
 * holds two lists: vnps, of plain strings, and vnpDetails, of VnpDetail objects that carry their
 * own prefix and eapAnonymous values. Every scalar value, including the percentage, is kept as a
 * String.
 */
package com.torsarix.provisioningsdk.model.swagger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Hsp {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Held as a String, not a number, so any arithmetic needs parsing by the reader, and a
     * non-numeric value is not rejected here.
     */
    @SerializedName("trackedUsersPercentage")
    @Expose
    private String trackedUsersPercentage;
    /**
     * VnpDetail also carries a usernamePrefix, and nothing in this class chooses between the two.
     */
    @SerializedName("usernamePrefix")
    @Expose
    private String usernamePrefix;
    @SerializedName("version")
    @Expose
    private String version;
    /**
     * A list of strings, kept alongside vnpDetails; this class does not link the entries of the
     * two lists.
     */
    @SerializedName("vnps")
    @Expose
    private List<String> vnps = null;
    @SerializedName("vnpDetails")
    @Expose
    private List<VnpDetail> vnpDetails = null;

    public String getId() {
        return id;
    }

    public String getTrackedUsersPercentage() {
        return trackedUsersPercentage;
    }

    public String getUsernamePrefix() {
        return usernamePrefix;
    }

    public String getVersion() {
        return version;
    }

    public List<VnpDetail> getVnpDetails() {
        return vnpDetails;
    }

    public List<String> getVnps() {
        return vnps;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTrackedUsersPercentage(String trackedUsersPercentage) {
        this.trackedUsersPercentage = trackedUsersPercentage;
    }

    public void setUsernamePrefix(String usernamePrefix) {
        this.usernamePrefix = usernamePrefix;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVnpDetails(List<VnpDetail> vnpDetails) {
        this.vnpDetails = vnpDetails;
    }

    public void setVnps(List<String> vnps) {
        this.vnps = vnps;
    }

}
