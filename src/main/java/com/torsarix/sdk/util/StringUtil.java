package com.torsarix.sdk.util;

import java.util.Random;

public class StringUtil {


    /**
     * Builds 18 characters, each drawn uniformly from 26 uppercase letters and 10 digits.
     * nextFloat() < 1 keeps the index in 0..35.
     */
    public static String getSaltString() {
        String textChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuilder salt = new StringBuilder();
        Random random = new Random();
        while (salt.length() < 18) {
            int index = (int) (random.nextFloat() * textChars.length());
            salt.append(textChars.charAt(index));
        }
        return salt.toString();
    }
}
