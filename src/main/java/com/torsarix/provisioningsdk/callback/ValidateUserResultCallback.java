/*
 * Callback contract for validating a user, which hands back a SimBasedIdentificationUserCredential
 * on success or the exception that caused failure.
 */
package com.torsarix.provisioningsdk.callback;

import com.torsarix.provisioningsdk.model.SimBasedIdentificationUserCredential;

public interface ValidateUserResultCallback {

    void onSuccess(SimBasedIdentificationUserCredential simBasedIdentificationUserCredential);

    void onFailure(Exception exception);

}
