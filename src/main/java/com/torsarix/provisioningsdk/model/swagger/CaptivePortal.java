/*
 * Gson-mapped record of one captive portal: an fqdn, an fqdnWildcard and the Ssid entries it
 * covers. Each field reads and writes the JSON key named in its @SerializedName.
 */
package com.torsarix.provisioningsdk.model.swagger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CaptivePortal {

    @SerializedName("fqdn")
    @Expose
    private String fqdn;
    @SerializedName("fqdnWildcard")
    @Expose
    private String fqdnWildcard;
    /**
     * Starts null and stays null after parsing when the JSON has no ssids key, so code that
     * iterates it must guard against null as well as empty.
     */
    @SerializedName("ssids")
    @Expose
    private List<Ssid> ssids = null;

    public String getFqdn() {
        return fqdn;
    }

    public String getFqdnWildcard() {
        return fqdnWildcard;
    }

    public List<Ssid> getSsids() {
        return ssids;
    }

    public void setFqdn(String fqdn) {
        this.fqdn = fqdn;
    }

    public void setFqdnWildcard(String fqdnWildcard) {
        this.fqdnWildcard = fqdnWildcard;
    }

    public void setSsids(List<Ssid> ssids) {
        this.ssids = ssids;
    }

}
