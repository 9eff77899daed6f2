/*
 * Unchecked counterpart of FonSdkException, which callers are not forced to catch or declare.
 */
package com.torsarix.sdk.exception;

public class FonSdkRuntimeException extends RuntimeException{
    public FonSdkRuntimeException(String message) {
        super(message);
    }

    /**
     * Takes e's message and e's cause rather than e itself.
     */
    public FonSdkRuntimeException(Exception e) {
        super(e.getMessage(), e.getCause());
    }
}
