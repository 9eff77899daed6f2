/*
 * Returns the given object unchanged when it is non-null and, for a String, non-empty. Otherwise
 * it throws NotInitializedException with the name in the message, so a whitespace-only string such
 * as " " still passes.
 */
package com.torsarix.qoe.enhanced.util;

import com.torsarix.apkb.qoe_api.exception.NotInitializedException;

public class InitializeChecker {
    private InitializeChecker() {

    }

    public static <T> T requireNotNullOrEmpty(T obj, String name) throws NotInitializedException {
        if (obj == null) {
            throw new NotInitializedException(name + " cannot be null");
        }

        if (obj instanceof String && ((String)obj).isEmpty()) {
            throw new NotInitializedException(name + " cannot be empty");
        }

        return obj;
    }
}
