/*
 * FonSdkException subtype for security failures. Inside this package its simple name takes
 * precedence over java.lang.SecurityException, so code elsewhere must import it by name.
 */
package com.torsarix.sdk.exception;

public class SecurityException extends FonSdkException{

    public SecurityException() {
    }

    public SecurityException(String message) {
        super(message);
    }

    public SecurityException(String message, Throwable cause) {
        super(message, cause);
    }

    public SecurityException(Throwable cause) {
        super(cause);
    }

    /**
     * Unwraps e into its message and cause, as the base class does.
     */
    public SecurityException(Exception e) {
        super(e.getMessage(), e.getCause());
    }

}
