/*
 * Checked FonSdkException subtype for GPS failures, which callers can catch apart from other SDK
 * errors.
 */
package com.torsarix.sdk.exception;

public class GpsException extends FonSdkException {

    public GpsException() {
    }

    public GpsException(String message) {
        super(message);
    }

    public GpsException(String message, Throwable cause) {
        super(message, cause);
    }

    public GpsException(Throwable cause) {
        super(cause);
    }

    /**
     * Like the base class, it unwraps e into its message and cause instead of keeping e as the
     * cause.
     */
    public GpsException(Exception e) {
        super(e.getMessage(), e.getCause());
    }
}
