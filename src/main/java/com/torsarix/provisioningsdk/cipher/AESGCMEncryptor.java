/*
 * Encrypts and decrypts strings with AES in GCM mode and packs the result into a Base64 string
 * without padding. encrypt builds a self-describing blob: one length byte, then the IV, then the
 * ciphertext followed by GCM's 16-byte tag. decrypt reads the same layout back, so text is
 * readable only by code that uses this format and the same key bytes. Both directions convert text
 * with the platform default charset, so a round trip keeps its content only when both ends share
 * that default.
 */
package com.torsarix.provisioningsdk.cipher;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.Data;

public class AESGCMEncryptor {

    /**
     * Shared by every instance and used only to draw fresh random IVs in encrypt.
     */
    private static final SecureRandom random = new SecureRandom();
    /**
     * Both encode and decode use this flag, so output carries no trailing '=' characters, and
     * decode expects input in the same unpadded form.
     */
    private static int base64Flags = Base64.NO_PADDING;

    /**
     * A 128-bit tag length makes doFinal append 16 tag bytes, so a 5-byte plaintext comes back as
     * 21 bytes. Any provider or parameter failure is rethrown as EncryptorException with the
     * original cause.
     */
    private static byte[] encryptBytes(byte[] data, byte[] keyBytes, byte[] ivBytes) throws EncryptorException {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            SecretKey secretKey = new SecretKeySpec(keyBytes, "AES");
            GCMParameterSpec parameterSpec = new GCMParameterSpec(128, ivBytes);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, parameterSpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new EncryptorException(e.getMessage(), e);
        }
    }

    @SuppressLint({"GetInstance"})
    private static byte[] decryptBytes(byte[] data, byte[] keyBytes, byte[] ivBytes) throws EncryptorException {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            SecretKey secretKey = new SecretKeySpec(keyBytes, "AES");
            GCMParameterSpec parameterSpec = new GCMParameterSpec(128, ivBytes);
            // doFinal fails if the tag does not verify for this key and IV.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, parameterSpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new EncryptorException(e.getMessage(), e);
        }
    }

    public String decrypt(String encrypted, byte[] secret) throws EncryptorException {
        // The first byte gives the IV length. A byte read as negative makes the array allocation
        // throw, and a length longer than the remaining data makes the read throw; neither is an
        // EncryptorException, so both leave decrypt uncaught.
        ByteBuffer byteBuffer = ByteBuffer.wrap(Base64.decode(encrypted, base64Flags));
        byte[] iv = new byte[byteBuffer.get()];
        byteBuffer.get(iv);
        byte[] data = new byte[byteBuffer.remaining()];
        byteBuffer.get(data);
        EncryptedDataAndIV encryptedDataAndIV = new EncryptedDataAndIV(iv, data);
        byte[] output = decryptBytes(encryptedDataAndIV.getEncryptedData(), secret, encryptedDataAndIV.getIV());
        return new String(output);
    }

    public String encrypt(String data, byte[] secret) throws EncryptorException {
        // A 12-byte IV is drawn for each call, so encrypting the same text twice gives different
        // output.
        byte[] iv = new byte[12];
        random.nextBytes(iv);
        byte[] encryptedData = encryptBytes(data.getBytes(), secret, iv);
        // Worked size for a 5-byte plaintext: 21 cipher bytes plus 1 length byte plus 12 IV bytes
        // gives 34 bytes, which Base64 without padding turns into 46 characters.
        ByteBuffer byteBuffer = ByteBuffer.allocate(encryptedData.length + 1 + 12);
        byteBuffer.put((byte) 12);
        byteBuffer.put(iv);
        byteBuffer.put(encryptedData);
        return Base64.encodeToString(byteBuffer.array(), base64Flags);
    }

    @Data
    private class EncryptedDataAndIV {
        private final byte[] IV;
        private final byte[] encryptedData;

        public EncryptedDataAndIV(byte[] iv, byte[] encryptedData) {
            this.IV = iv;
            this.encryptedData = encryptedData;
        }
    }

}
