/*
 * Gson-mapped record that gathers four lists under one id: EapCaCertificate, CaptivePortal,
 * EapSsid and Hotspots20 entries. From here, CaptivePortal and EapSsid each lead on to Ssid
 * objects, and EapSsid and Hotspots20 both lead to EapType. All four lists start null and keep
 * that value when the JSON omits them.
 */
package com.torsarix.provisioningsdk.model.swagger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Vnp {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("eapCaCertificates")
    @Expose
    private List<EapCaCertificate> eapCaCertificates = null;
    @SerializedName("captivePortals")
    @Expose
    private List<CaptivePortal> captivePortals = null;
    @SerializedName("eapSsids")
    @Expose
    private List<EapSsid> eapSsids = null;
    /**
     * The JSON key hotspots20s matches the field name, and each element is a Hotspots20.
     */
    @SerializedName("hotspots20s")
    @Expose
    private List<Hotspots20> hotspots20s = null;

    public List<CaptivePortal> getCaptivePortals() {
        return captivePortals;
    }

    public List<EapCaCertificate> getEapCaCertificates() {
        return eapCaCertificates;
    }

    public List<EapSsid> getEapSsids() {
        return eapSsids;
    }

    public List<Hotspots20> getHotspots20s() {
        return hotspots20s;
    }

    public String getId() {
        return id;
    }

    /**
     * Stores the given list reference as is; passing null puts the field back in its unset state.
     */
    public void setCaptivePortals(List<CaptivePortal> captivePortals) {
        this.captivePortals = captivePortals;
    }

    public void setEapCaCertificates(List<EapCaCertificate> eapCaCertificates) {
        this.eapCaCertificates = eapCaCertificates;
    }

    public void setEapSsids(List<EapSsid> eapSsids) {
        this.eapSsids = eapSsids;
    }

    public void setHotspots20s(List<Hotspots20> hotspots20s) {
        this.hotspots20s = hotspots20s;
    }

    public void setId(String id) {
        this.id = id;
    }

}
