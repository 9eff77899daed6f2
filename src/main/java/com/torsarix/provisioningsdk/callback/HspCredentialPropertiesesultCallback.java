/*
 * Callback contract for a request that fetches HspCredentialProperties, which delivers that object
 * on success or the exception on failure.
 */
package com.torsarix.provisioningsdk.callback;

import com.torsarix.provisioningsdk.model.HspCredentialProperties;

public interface HspCredentialPropertiesesultCallback {

    void onSuccess(HspCredentialProperties hspCredentialProperties);

    void onFailure(Exception exception);

}
