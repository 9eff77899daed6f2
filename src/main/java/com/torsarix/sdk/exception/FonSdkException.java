/*
 * Checked base exception of the SDK. GpsException, SecurityException and WifiException extend it,
 * so callers can catch all three through this type.
 */
package com.torsarix.sdk.exception;

public class FonSdkException extends Exception {

    public FonSdkException() {
    }

    public FonSdkException(String message) {
        super(message);
    }

    public FonSdkException(String message, Throwable cause) {
        super(message, cause);
    }

    public FonSdkException(Throwable cause) {
        super(cause);
    }

    /**
     * Copies e's message and e's cause, so e itself is not recorded as the cause.
     */
    public FonSdkException(Exception e) {
        super(e.getMessage(), e.getCause());
    }
}
