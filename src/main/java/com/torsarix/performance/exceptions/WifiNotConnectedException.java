/*
 * Checked exception that carries an optional message and holds no other state.
 */
package com.torsarix.performance.exceptions;

public class WifiNotConnectedException extends Exception{
    public WifiNotConnectedException() {
    }

    public WifiNotConnectedException(String message) {
        super(message);
    }
}
