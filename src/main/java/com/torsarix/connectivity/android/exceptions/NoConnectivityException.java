package com.torsarix.connectivity.android.exceptions;

/**
 * Thrown when the device has no network connection to reach a server.
 */
public class NoConnectivityException extends Exception {

    public NoConnectivityException() {
        super("No connectivity");
    }
}
