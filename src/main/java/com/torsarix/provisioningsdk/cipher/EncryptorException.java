/*
 * Checked exception thrown by AESGCMEncryptor, which wraps any cipher failure and keeps its
 * message and underlying cause.
 */
package com.torsarix.provisioningsdk.cipher;

public class EncryptorException extends Exception {

    public EncryptorException(String message) {
        super(message);
    }

    public EncryptorException(String message, Throwable cause) {
        super(message, cause);
    }

    public EncryptorException(Throwable cause) {
        super(cause);
    }
}
