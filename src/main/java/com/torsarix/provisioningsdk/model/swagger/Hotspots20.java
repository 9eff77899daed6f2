/*
 * Gson-mapped record holding a domain, a friendlyName, the EapType entries and several lists:
 * countryCodes, roamingOis, naiRealmNames and plmns. Every list field starts null and is filled
 * only by Gson or its setter, so a list missing from the JSON arrives as null, not as an empty
 * list. The setters store the caller's list reference directly.
 */
package com.torsarix.provisioningsdk.model.swagger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Hotspots20 {

    @SerializedName("domain")
    @Expose
    private String domain;
    @SerializedName("friendlyName")
    @Expose
    private String friendlyName;
    /**
     * Uses the same EapType element as EapSsid, so id and innerMethod pairs mean the same thing in
     * both places.
     */
    @SerializedName("eapTypes")
    @Expose
    private List<EapType> eapTypes = null;
    @SerializedName("countryCodes")
    @Expose
    private List<String> countryCodes = null;
    @SerializedName("roamingOis")
    @Expose
    private List<String> roamingOis = null;
    @SerializedName("naiRealmNames")
    @Expose
    private List<String> naiRealmNames = null;
    /**
     * The only list here whose elements are objects (Plmn) rather than plain strings.
     */
    @SerializedName("plmns")
    @Expose
    private List<Plmn> plmns = null;

    public List<String> getCountryCodes() {
        return countryCodes;
    }

    public String getDomain() {
        return domain;
    }

    public List<EapType> getEapTypes() {
        return eapTypes;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public List<String> getNaiRealmNames() {
        return naiRealmNames;
    }

    public List<Plmn> getPlmns() {
        return plmns;
    }

    public List<String> getRoamingOis() {
        return roamingOis;
    }

    /**
     * Keeps the passed list itself, so later changes to that list show through getCountryCodes().
     */
    public void setCountryCodes(List<String> countryCodes) {
        this.countryCodes = countryCodes;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEapTypes(List<EapType> eapTypes) {
        this.eapTypes = eapTypes;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void setNaiRealmNames(List<String> naiRealmNames) {
        this.naiRealmNames = naiRealmNames;
    }

    public void setPlmns(List<Plmn> plmns) {
        this.plmns = plmns;
    }

    public void setRoamingOis(List<String> roamingOis) {
        this.roamingOis = roamingOis;
    }

}
