package com.torsarix.performance.utils;

import com.torsarix.apkb.performance_api.exception.NotInitializedException;

public class InitializeChecker {

    private InitializeChecker() {
    }

    /**
     * Method which is responsible for checking if the value is null or empty
     * @param value Value to check
     * @param fieldName Name of the field which value is checked
     * @param <T> Parameter of the field which value is checked
     * @return Original value if condition is met
     * @throws NotInitializedException when the specific value is null or empty
     */
    public static <T> T requireNotNullOrEmpty(T value, String fieldName) throws NotInitializedException {

        if (value == null) {
            throw new NotInitializedException(fieldName + " cannot be null");
        }

        if (value instanceof String && ((String) value).isEmpty()) {
            throw new NotInitializedException(fieldName + " cannot be empty");
        }

        return value;
    }
}
