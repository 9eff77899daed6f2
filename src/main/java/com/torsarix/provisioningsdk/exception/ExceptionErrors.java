/*
 * Fixed error messages for the SDK, each one returned as-is by toString. CONFIGURATION_ERROR and
 * SERVER_RESPONSE_CODE_WITHOUT_CAPTURE hold a %s placeholder, so their toString gives the
 * unformatted template, and a caller must pass it through String.format to fill in a value.
 */
package com.torsarix.provisioningsdk.exception;

public enum  ExceptionErrors {

    PRIVATE_CONSTRUCTOR_ERROR("Use getInstance() method to get the single instance of this class"),
    NETWORK_ERROR("Network error"),
    OAUTH_BAD_CREDENTIALS("Oauth bad credentials"),
    OAUTH_EXPIRED("Oauth expired"),
    SERVER_RESPONSE_CODE_WITHOUT_CAPTURE("Server response code without capture %s"),
    PROVISION_ERROR("The device could not be provisioned"),
    PROVISION_DELETE_ERROR("An error occurred while provision was deleting"),
    HSP_CREDENTIAL_PROPERTIES_ERROR("An error occurred while getting HspCredentialProperties"),
    TRACKED_USERS_PERCENTAGE_ERROR("An error occurred while getting trackedUsersPercentage"),
    CLIENT_PROPERTIES_ERROR("An error occurred while getting client properties"),
    NEEDS_INSTANTIATION("ProvisioningSdk needs instantiation"),
    CONFIGURATION_ERROR("Configuration download error: %s"),
    TOKEN_ERROR("Get token error");

    private String message;

    ExceptionErrors(String message) {
        this.message = message;
    }

    /**
     * Returning the message instead of the constant name lets an entry be used directly as an
     * exception message or format string.
     */
    @Override
    public final String toString() {
        return this.message;
    }

}
