package com.torsarix.performance.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers for signing, hashing, encrypting and obfuscating data
 */
public class CryptoUtil {

    private static final String TAG = CryptoUtil.class.getName();

    /**
     * Sign with an SHA256 HMAC
     *
     * @param key The key to sign with
     * @param data The data to sign
     * @return  The SHA256 HMAC signature
     * @throws Exception Throws an Exception if anything goes wrong
     */
    public static byte[] signSHA256HMAC(final byte[] key, final String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data.getBytes("UTF8"));
    }

    /**
     * Tries to hash some data with an SHA256 hash function
     *
     * @param data The data to hash
     * @return The hashed data
     * @throws Exception Throws an Exception if anything goes wrong
     */
    public static String hashSHA256(final String data) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(data.getBytes("UTF8"));
        return toHex(digest.digest());
    }

    /**
     * Converts a buffer of bytes to a hex string. This is used to process the hashed information
     *
     * @param buffer The buffer of bytes to convert to a hex string
     * @return The converted hex string
     */
    public static String toHex(final byte[] buffer) {
        char[] hexArray = "0123456789abcdef".toCharArray();
        char[] hexChars = new char[buffer.length * 2];

        for (int j = 0; j < buffer.length; j++) {
            int v = buffer[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }

        return new String(hexChars);
    }

    private static SecretKey generateKey(final String password) throws NoSuchAlgorithmException, InvalidKeySpecException {
        final byte[] salt = "".getBytes();
        final char[] passwordChars = password.toCharArray();
        return SecretKeyFactory.getInstance("").generateSecret(new PBEKeySpec(passwordChars, salt, 2000, 128));
    }

    public static String encryptWithAES(final String plainText, final String password)
            throws NoSuchAlgorithmException, NoSuchPaddingException, UnsupportedEncodingException, InvalidKeyException, InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException, InvalidKeySpecException {

        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // derived key truncated or zero-padded to 16 bytes, also used as IV
        byte[] keyData = new byte[16];
        byte[] pwdEncoded = generateKey(password).getEncoded();
        System.arraycopy(
                pwdEncoded,
                0,
                keyData, 0,
                pwdEncoded.length > keyData.length ? keyData.length : pwdEncoded.length);
        Key key = new SecretKeySpec(keyData, "AES");

        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(keyData));
        final byte[] encryptedBytes = cipher.doFinal(plainText.getBytes("UTF-8"));

        final String encoded = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);

        return encoded;
    }

    public static String decryptWithAES(final String encryptedString, final String password)
            throws NoSuchPaddingException, NoSuchAlgorithmException, UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, InvalidKeySpecException {

        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // derived key truncated or zero-padded to 16 bytes, also used as IV
        byte[] keyData = new byte[16];
        byte[] pwdEncoded = generateKey(password).getEncoded();
        System.arraycopy(
                pwdEncoded,
                0,
                keyData, 0,
                pwdEncoded.length > keyData.length ? keyData.length : pwdEncoded.length);
        Key key = new SecretKeySpec(keyData, "AES");

        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(keyData));

        final byte[] bytes = cipher.doFinal(Base64.decode(encryptedString.getBytes(),Base64.NO_WRAP));

        final String clearText = new String(bytes, "UTF-8");

        return clearText;
    }

    /**
     * Method which is responsible for obfuscation of the message, based on the given signature char
     * @param message The message to obfuscate
     * @param signature The obfuscation signature
     * @return Obfuscated message
     */
    public static String obfuscate(String message, char signature) {

        String obfuscatedMessage = "";
        char oneCharacter;

        for (int i = 0; i < message.length(); i++) {
            oneCharacter = message.charAt(i);
            obfuscatedMessage += (char) (oneCharacter ^ signature);
        }
        return (Base64.encodeToString(obfuscatedMessage.getBytes(),Base64.NO_WRAP));
    }

    /**
     * Method which is responsible for reverse operation of the {@link #obfuscate(String, char)}
     * @param obfuscated The obfuscated message
     * @param signature The obfuscation signature
     * @return Reversed to the original ASCII code message
     */
    public static String reverseObfuscate(String obfuscated, char signature) {
        String message = "";
        char oneCharacter;

        byte[] decoded = Base64.decode(obfuscated.getBytes(), Base64.NO_WRAP);

        for (int i = 0; i < decoded.length; i++) {
            oneCharacter = (char) decoded[i];
            message += (char) (oneCharacter ^ signature);
        }

        return message;
    }
}
