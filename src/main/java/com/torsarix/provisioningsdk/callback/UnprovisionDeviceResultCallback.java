/*
 * Callback contract for removing a device's provisioning, whose failure handler is typed as
 * ProvisioningException rather than a general Exception.
 */
package com.torsarix.provisioningsdk.callback;

import com.torsarix.provisioningsdk.exception.ProvisioningException;

public interface UnprovisionDeviceResultCallback {

    void onSuccess();

    void onFailure(ProvisioningException provisioningException);

}
