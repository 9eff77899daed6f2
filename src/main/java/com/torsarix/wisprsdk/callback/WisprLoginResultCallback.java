package com.torsarix.wisprsdk.callback;

import com.torsarix.wisprsdk.exception.WisprLoginException;
import com.torsarix.wisprsdk.wispr.WisprResult;

/**
 * Wispr SDK callback, for returning the results of the login operation
 */
public interface WisprLoginResultCallback {
    /**
     * Delivers the outcome of a completed login attempt.
     */
    void onResult(final WisprResult wisprResult);
    /**
     * Reports a login failure as an exception.
     */
    void onException(final WisprLoginException wisprLoginException);
    /**
     * Called when login is not needed.
     */
    void onAlreadyConnected();
}
