/*
 * Callback interface that receives runtime failures as FonSdkException.
 */
package com.torsarix.sdk.listener.fonsdk;

import com.torsarix.sdk.exception.FonSdkException;

public interface FonSdkRuntimeStateListener {
    void onException(FonSdkException exception);
}
