/*
 * Provides hex encoding, password-based AES/CBC encryption and decryption that exchange Base64
 * text, and a reversible single-character XOR encoding wrapped in Base64. encryptWithAES and
 * decryptWithAES each get key bytes from generateKey and build the key and IV buffer the same way.
 * Text from one therefore decrypts with the other only when the same password is supplied.
 */
package com.torsarix.analytics.common.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    /**
     * Turns each byte into two lowercase hex digits, high nibble first. For example, byte -1 is
     * masked to 255 and written as "ff", so the output is twice as long as the input.
     */
    public static String toHex(byte[] bytes) {
        final char[] HEX = "0123456789abcdef".toCharArray();

        char[] hex = new char[2 * bytes.length];
        int index = 0;

        for (byte b : bytes) {
            int v = b & 0xFF;
            hex[index++] = HEX[v >>> 4];
            hex[index++] = HEX[v & 0xF];
        }

        return new String(hex);
    }

/**
 * Builds a PBEKeySpec from the password with 2000 iterations and a requested key length of 128
 * bits. Both AES methods call this with their password and need matching key bytes for decryption
 * to succeed.
 */
private static SecretKey generateKey(String passwd) throws NoSuchAlgorithmException, InvalidKeySpecException {

    final byte[] SALT = "".getBytes();
    int iterations = 2000;
    int outputKeyLength = 128;
    char[] passphrase = passwd.toCharArray();
    SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("");
    KeySpec keySpec = new PBEKeySpec(passphrase, SALT, iterations, outputKeyLength);
    SecretKey secretKey = secretKeyFactory.generateSecret(keySpec);
    return secretKey;
}

    public static String encryptWithAES(String plainText, String passwd) throws
            NoSuchAlgorithmException,
            NoSuchPaddingException, UnsupportedEncodingException, InvalidKeyException,
            InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException, InvalidKeySpecException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] ivByte = new byte[16];
        byte[] keyBytes = generateKey(passwd).getEncoded();
        // Copies at most 16 key bytes into the 16-byte buffer; a 128-bit key fills it exactly. The
        // buffer is then used as both the key and the IV, so decryptWithAES must build it the same
        // way.
        System.arraycopy(keyBytes, 0, ivByte, 0, keyBytes.length > ivByte.length ? ivByte.length : keyBytes.length);
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ivByte, "AES"), new IvParameterSpec(ivByte));

        // Encodes the plaintext as UTF-8 and the ciphertext as Base64 with NO_WRAP, the form that
        // decryptWithAES expects.
        byte[] reqByteArray = plainText.getBytes("UTF-8");
        String encrypted = Base64.encodeToString(c.doFinal(reqByteArray), Base64.NO_WRAP);
        return encrypted;
    }

    public static String decryptWithAES(String cipherText, String passwd) throws
            NoSuchPaddingException, NoSuchAlgorithmException,
            UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException, InvalidKeySpecException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] ivByte = new byte[16];
        byte[] keyBytes = generateKey(passwd).getEncoded();
        System.arraycopy(keyBytes, 0, ivByte, 0, keyBytes.length > ivByte.length ? ivByte.length : keyBytes.length);
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ivByte, "AES"), new IvParameterSpec(ivByte));

        // Reverses encryptWithAES step by step: Base64 decode with NO_WRAP, then decrypt, then
        // UTF-8 decode. A wrong password or altered input usually ends in BadPaddingException from
        // doFinal.
        byte[] reqByteArray = Base64.decode(cipherText.getBytes(), Base64.NO_WRAP);
        byte[] msgArray = c.doFinal(reqByteArray);
        String message = new String(msgArray, "UTF-8");
        return message;
    }

    /**
     * XORs each char with xorKey, then Base64-encodes the default-charset bytes of the result. For
     * example, 'A' (0x41) with key 'k' (0x6B) becomes 0x2A, '*'.
     */
    public static String obfuscate(String stringToObfuscate, char xorKey) {
        String obfuscatedString = "";
        for (int i = 0; i < stringToObfuscate.length(); i++) {
            obfuscatedString = obfuscatedString + ((char)(stringToObfuscate.charAt(i) ^ xorKey));
        }
        return Base64.encodeToString(obfuscatedString.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Decodes the Base64 and XORs each byte with xorKey, so 0x2A with 'k' gives 0x41, 'A', again.
     * It matches the encoding method's output only when each XOR'd char was written as a single
     * byte.
     */
    public static String reverseObfuscate(String stringToDulpicate, char xorKey) {
        byte[] bytesToReverse = Base64.decode(stringToDulpicate.getBytes(), Base64.NO_WRAP);
        String reverse = "";

        for (int i = 0; i < bytesToReverse.length; i++) {
            reverse = reverse + ((char) (bytesToReverse[i] ^ xorKey));
        }

        return reverse;
    }
}
