package com.torsarix.qoe.enhanced.apkb.model;

/**
 * Where and as whom the APKB API is called: base URL, OAuth client and user.
 */
public class ApiCredentials {

    private final String url;
    private final String clientId;
    private final String clientSecret;
    private final String username;
    private final String password;

    public ApiCredentials(String url, String clientId, String clientSecret, String username, String password) {
        this.url = url;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.username = username;
        this.password = password;
    }

    public String getUrl() {
        return url;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
