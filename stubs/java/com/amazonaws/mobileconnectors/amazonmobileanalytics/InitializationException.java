package com.amazonaws.mobileconnectors.amazonmobileanalytics;

/**
 * Stand-in for Amazon Mobile Analytics' initialization failure.
 */
public class InitializationException extends Exception {

    public InitializationException(String message) {
        super(message);
    }
}
