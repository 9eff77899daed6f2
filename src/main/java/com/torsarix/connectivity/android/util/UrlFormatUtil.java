/*
 * Adds a trailing slash only when it is missing, so "a/b" becomes "a/b/".
 */
package com.torsarix.connectivity.android.util;

public class UrlFormatUtil {
    private UrlFormatUtil() {

    }

    public static String formatUrlEnd(String url) {
        if (!url.endsWith("/")) {
            url = url.concat("/");
        }

        return url;
    }
}
