/*
 * Checked exception for SIM-based identification failures; the @Deprecated mark makes the compiler
 * warn at each use, and its constructors mirror Exception's.
 */
package com.torsarix.provisioningsdk.exception;

@Deprecated
public class SimBasedIdentificationException extends Exception {

    public SimBasedIdentificationException() {
    }

    public SimBasedIdentificationException(String message) {
        super(message);
    }

    public SimBasedIdentificationException(String message, Throwable cause) {
        super(message, cause);
    }

    public SimBasedIdentificationException(Throwable cause) {
        super(cause);
    }

}
