package com.torsarix.connectivity.android.model;

import java.util.Date;

/**
 * A Wi-Fi network as a WISPr login sees it: its names, and the portal's login and logoff URLs.
 */
public class NetworkInfo {

    private final String ssid;
    private final String bssid;
    private int signalStrength;
    private String loginUrl;
    private String logoffUrl;
    private Date dateLogin;

    public NetworkInfo(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
    }

    public String getSSID() {
        return ssid;
    }

    public String getBSSID() {
        return bssid;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getLogoffUrl() {
        return logoffUrl;
    }

    public void setLogoffUrl(String logoffUrl) {
        this.logoffUrl = logoffUrl;
    }

    public void setDateLogin(Date dateLogin) {
        this.dateLogin = dateLogin;
    }
}
