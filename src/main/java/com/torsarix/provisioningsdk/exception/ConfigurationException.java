package com.torsarix.provisioningsdk.exception;

/**
 * Checked exception for a configuration that could not be fetched or decrypted.
 */
public class ConfigurationException extends Exception {

    public ConfigurationException(String message) {
        super(message);
    }
}
