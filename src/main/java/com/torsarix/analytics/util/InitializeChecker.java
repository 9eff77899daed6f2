package com.torsarix.analytics.util;

import com.torsarix.apkb.analytics_api.exception.NotInitializedException;

public class InitializeChecker {

    private InitializeChecker(){

    }

    /**
     * Method for not letting a field to be null or empty
     * @param field
     * @param log
     * @param <T>
     * @return the value of the field if it's not null or empty
     * @throws NotInitializedException
     */
    public static <T> T requireNotNullOrEmpty(T field, String log) throws NotInitializedException {

        // If the value of the field is null or an empty string the exception is thrown
        if (field == null) {
            // The log text names the field in the message, e.g. "cognitoId cannot be null".
            throw new NotInitializedException(log + " cannot be null");
        }

        // Only Strings are checked for emptiness; empty collections or arrays pass through
        // unchanged.
        if(field instanceof String && ((String) field).isEmpty()){
            throw new NotInitializedException(log + " cannot be empty");
        }

        return field;
    }
}
