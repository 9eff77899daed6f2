package com.torsarix.provisioningsdk.util;

import com.torsarix.provisioningsdk.cipher.EncryptorException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 digests, e.g. the 32-byte AES key of the configuration.
 */
public final class SHAUtil {

    private SHAUtil() {
    }

    public static byte[] sha256(String text) throws EncryptorException {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new EncryptorException(e);
        }
    }
}
