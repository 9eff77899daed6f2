/*
 * Holds two sets of client credentials and endpoint URLs, one for provisioning and one for
 * configuration. There are no setters, so the values are fixed once the constructor has run.
 */
package com.torsarix.sdk.model;

import android.support.annotation.NonNull;

public class AuthorizationCredentials {

    @NonNull
    private String provisioningClientId;
    @NonNull
    private String provisioningClientSecret;
    @NonNull
    private String provisioningUrl;

    /**
     * Client id, secret and URL for the configuration endpoint, under the same null rule as the
     * provisioning fields.
     */
    @NonNull
    private String configurationClientId;
    @NonNull
    private String configurationClientSecret;
    @NonNull
    private String configurationUrl;

    /**
     * Stores the six values as given, with no validation. Arguments come as the provisioning
     * triple, then the configuration triple. All six are Strings, so the compiler will not catch
     * swapped positions.
     */
    public AuthorizationCredentials(@NonNull String provisioningClientId, @NonNull String provisioningClientSecret, @NonNull String provisioningUrl,
                                    @NonNull String configurationClientId, @NonNull String configurationClientSecret, @NonNull String configurationUrl) {
        this.provisioningClientId = provisioningClientId;
        this.provisioningClientSecret = provisioningClientSecret;
        this.provisioningUrl = provisioningUrl;

        this.configurationClientId = configurationClientId;
        this.configurationClientSecret = configurationClientSecret;
        this.configurationUrl = configurationUrl;
    }

    @NonNull
    public String getProvisioningClientId() {
        return provisioningClientId;
    }

    @NonNull
    public String getProvisioningClientSecret() {
        return provisioningClientSecret;
    }

    @NonNull
    public String getProvisioningUrl() {
        return provisioningUrl;
    }

    @NonNull
    public String getConfigurationClientId() {
        return configurationClientId;
    }

    @NonNull
    public String getConfigurationClientSecret() {
        return configurationClientSecret;
    }

    @NonNull
    public String getConfigurationUrl() {
        return configurationUrl;
    }
}
