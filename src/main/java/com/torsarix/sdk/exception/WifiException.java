/*
 * Checked FonSdkException subtype for Wi-Fi failures, which callers can catch apart from other SDK
 * errors.
 */
package com.torsarix.sdk.exception;

public class WifiException extends FonSdkException {

    public WifiException() {
    }

    public WifiException(String message) {
        super(message);
    }

    public WifiException(String message, Throwable cause) {
        super(message, cause);
    }

    public WifiException(Throwable cause) {
        super(cause);
    }

    /**
     * Unwraps e into its message and cause, as the base class does.
     */
    public WifiException(Exception e) {
        super(e.getMessage(), e.getCause());
    }

}
