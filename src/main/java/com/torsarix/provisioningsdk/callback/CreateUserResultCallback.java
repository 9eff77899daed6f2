/*
 * Callback contract for a user-creation request, which reports success with no value or reports
 * the failure's exception.
 */
package com.torsarix.provisioningsdk.callback;

public interface CreateUserResultCallback {

    void onSuccess();

    void onFailure(Exception exception);

}
