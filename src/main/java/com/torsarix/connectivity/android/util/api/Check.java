/*
 * Argument guards that return their input unchanged when it passes, and otherwise throw
 * IllegalArgumentException with a message built from the given name. Because each guard returns
 * the checked value, a call can wrap an argument inline.
 */
package com.torsarix.connectivity.android.util.api;

@SuppressWarnings("WeakerAccess")
public class Check {

    private Check() {

    }

    /**
     * Passes a null name, so a failure message reads "null cannot be null".
     */
    @Deprecated
    public static <T> T requireNonNull(T object) {
        return requireNonNull(object, null);
    }

    public static <T> T requireNonNull(T obj, String objName) {
        if (obj == null) {
            throw new IllegalArgumentException(objName + " cannot be null");
        }
        return obj;
    }

    @Deprecated
    public static <T> T requireNotEmpty(T object) {
        // As with the one-argument requireNonNull, an empty String here throws with the message
        // "null cannot be empty".
        return requireNotEmpty(object, null);
    }

    /**
     * Only Strings are tested for emptiness; any other non-null object passes. Null throws with no
     * message.
     */
    public static <T> T requireNotEmpty(T object, String objName) {
        if (object == null) {
            throw new IllegalArgumentException();
        }
        if (object instanceof String && ((String) object).isEmpty()) {
            throw new IllegalArgumentException(objName + " cannot be empty");
        }
        return object;
    }

    public static String requireUrlValidFormat(String url, String urlName) {

        if (url == null) {
            throw new IllegalArgumentException();
        }

        if (url.isEmpty()) {
            throw new IllegalArgumentException(urlName + " cannot be empty");
        }

        // The checks run in order, so "example.com" reports the missing slash before the missing
        // "http".
        if (!url.endsWith("/")) {
            throw new IllegalArgumentException(urlName + " should end with slash");
        }

        if (!url.contains("http")) {
            throw new IllegalArgumentException(urlName + " is not valid URL");
        }

        return url;
    }
}
