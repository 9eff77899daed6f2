/*
 * Checked exception that QoeAdvice.getProposedQoeScanResults declares, created with or without a
 * message.
 */
package com.torsarix.apkb.qoe_api.exception;

public class WrongActionException extends Exception {
    public WrongActionException() {
    }

    public WrongActionException(String message) {
        super(message);
    }
}
