/*
 * Checked exception for provisioning failures, and the failure type that
 * UnprovisionDeviceResultCallback delivers; its constructors mirror Exception's without adding
 * state.
 */
package com.torsarix.provisioningsdk.exception;

public class ProvisioningException extends Exception {

    public ProvisioningException() {
    }

    public ProvisioningException(String message) {
        super(message);
    }

    public ProvisioningException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProvisioningException(Throwable cause) {
        super(cause);
    }

}
