/*
 * Callback contract for provisioning a device, which reports "already provisioned" as its own
 * outcome, separate from success and failure.
 */
package com.torsarix.provisioningsdk.callback;

public interface ProvisionDeviceResultCallback {

    void onSuccess();

    void onAlreadyProvisioned();

    void onFailure(Exception exception);

}
