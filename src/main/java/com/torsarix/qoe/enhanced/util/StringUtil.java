/*
 * Two text helpers: one builds an 18-character random string from uppercase letters and digits,
 * the other strips the quotes Android puts around an SSID.
 */
package com.torsarix.qoe.enhanced.util;

import java.util.Random;

public class StringUtil {


    public static String getSaltString() {
        String textChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuilder salt = new StringBuilder();
        Random random = new Random();
        while (salt.length() < 18) {
            // nextFloat() lies in [0, 1), so the index is always 0..35 for the 36 characters; e.g.
            // 0.5 times 36 gives 18, the letter S.
            int index = (int) (random.nextFloat() * textChars.length());
            salt.append(textChars.charAt(index));
        }
        return salt.toString();
    }

    /**
     * Android quotes the SSID of a named network: "\"Cafe\"" gives "Cafe". Null stays null.
     */
    public static String getSSID(String ssid) {
        // length > 1 keeps a lone quote character unchanged, because that one character would
        // match both startsWith and endsWith.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
