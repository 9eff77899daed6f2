/*
 * Callback contract for a configuration request, which reports either the resulting Configuration
 * or the exception that stopped it.
 */
package com.torsarix.provisioningsdk.callback;

import com.torsarix.provisioningsdk.model.Configuration;

public interface ConfigurationResultCallback {

    void onSuccess(Configuration configuration);

    void onFailure(Exception exception);

}
