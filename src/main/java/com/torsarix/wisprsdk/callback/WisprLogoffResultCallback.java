package com.torsarix.wisprsdk.callback;

import com.torsarix.wisprsdk.exception.WisprLogoffException;

/**
 * Wispr SDK callback, for returning the results of the logoff operation
 *
 */
public interface WisprLogoffResultCallback {
    /**
     * Logoff request completed.
     */
    void onSuccess();
    /**
     * Also called directly when no logoff URL exists.
     */
    void onFailure(final WisprLogoffException wisprLogoffException);
}
