package com.torsarix.apkb.qoe_api.model;

public class ManagedNetwork {
    private String ssid;
    private String bssid;

    public ManagedNetwork(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    /**
     * Returns one shared value whenever any field is present, because equals can match two networks
     * on either field alone. With neither set it falls back to the identity hash.
     */
    @Override
    public int hashCode() {
        if (bssid == null) {
            if (ssid == null) {
                return super.hashCode();
            } else {
                return 0;
            }
        } else {
            if (ssid == null) {
                return 0;
            } else {
                return 0;
            }
        }
    }

    // Matches on whichever of ssid and bssid are set on both sides
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ManagedNetwork) {
            ManagedNetwork network = (ManagedNetwork) o;

            // When either side has no bssid, only the ssids are compared, so a network with a
            // bssid can equal one without. With no usable field on both sides the result is false
            // unless both sides are the same object.
            if (bssid == null || network.bssid == null) {
                if (ssid == null || network.ssid == null) {
                    return false;
                } else {
                    return network.ssid.equals(ssid);
                }
            } else {
                if (ssid == null || network.ssid == null) {
                    return network.bssid.equals(bssid);
                } else {
                    return network.ssid.equals(ssid) && network.bssid.equals(bssid);
                }
            }
        }
        return false;
    }

    @Override
    public String toString()
    {
        return "ManagedNetwork{" +
                "ssid=" + (ssid != null ? ssid : "null") +
                ", bssid=" + (bssid != null ? bssid : "null") +
                '}';
    }
}
