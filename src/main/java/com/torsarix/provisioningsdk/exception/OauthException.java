/*
 * Unchecked exception for OAuth failures, so callers are not forced to catch or declare it; its
 * four constructors mirror RuntimeException's.
 */
package com.torsarix.provisioningsdk.exception;

public class OauthException extends RuntimeException {

    public OauthException() {
    }

    public OauthException(String message) {
        super(message);
    }

    public OauthException(String message, Throwable cause) {
        super(message, cause);
    }

    public OauthException(Throwable cause) {
        super(cause);
    }
}
