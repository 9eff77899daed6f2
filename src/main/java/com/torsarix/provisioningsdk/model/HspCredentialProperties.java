/*
 * Holds a username prefix and an EAP anonymous identity as two mutable strings.
 */
package com.torsarix.provisioningsdk.model;

public class HspCredentialProperties {

    private String eapAnonymous;
    private String usernamePrefix;

    /**
     * The arguments come prefix first, anonymous identity second, the reverse of the field order.
     * Both are strings, so swapping them at a call site still compiles.
     */
    public HspCredentialProperties(String usernamePrefix, String eapAnonymous) {
        this.usernamePrefix = usernamePrefix;
        this.eapAnonymous = eapAnonymous;

    }

    public String getEapAnonymous() {
        return eapAnonymous;
    }

    public String getUsernamePrefix() {
        return usernamePrefix;
    }

    public void setEapAnonymous(String eapAnonymous) {
        this.eapAnonymous = eapAnonymous;
    }

    public void setUsernamePrefix(String usernamePrefix) {
        this.usernamePrefix = usernamePrefix;
    }

    @Override
    public String toString() {
        return "HspCredentialProperties{" +
                "usernamePrefix='" + usernamePrefix + '\'' +
                ", eapAnonymous='" + eapAnonymous + '\'' +
                '}';
    }
}
