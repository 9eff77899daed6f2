package com.torsarix.provisioningsdk.model;

/**
 * The username and secret that a validated SIM-based identification gives.
 */
public class SimBasedIdentificationUserCredential {

    private final String username;
    private final String secret;

    public SimBasedIdentificationUserCredential(String username, String secret) {
        this.username = username;
        this.secret = secret;
    }

    public String getUsername() {
        return username;
    }

    public String getSecret() {
        return secret;
    }
}
