/*
 * Gson-mapped pairing of one Ssid with the EapType entries listed for it. The getters and setters
 * pass the stored references straight through.
 */
package com.torsarix.provisioningsdk.model.swagger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EapSsid {

    /**
     * Null until set or parsed; an absent eapTypes key leaves it null rather than an empty list.
     */
    @SerializedName("eapTypes")
    @Expose
    private List<EapType> eapTypes = null;
    @SerializedName("ssid")
    @Expose
    private Ssid ssid;

    public List<EapType> getEapTypes() {
        return eapTypes;
    }

    public Ssid getSsid() {
        return ssid;
    }

    public void setEapTypes(List<EapType> eapTypes) {
        this.eapTypes = eapTypes;
    }

    public void setSsid(Ssid ssid) {
        this.ssid = ssid;
    }

}
