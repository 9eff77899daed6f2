/*
 * Converts the SDK's UserCredential into the wispr module's UserCredential type.
 */
package com.torsarix.sdk.model.mapper;

import com.torsarix.wisprsdk.model.UserCredential;

public class UserCredentialMapper {

    UserCredentialMapper() {
    }

    /**
     * Null in gives null out. Otherwise the username argument is put in front of the stored
     * username, so "pre" and "bob" give "prebob". The hsp value is not carried over.
     */
    public static UserCredential transform(com.torsarix.sdk.model.UserCredential userCredential, String username) {
        if (userCredential == null) {
            return null;
        }
        return new UserCredential(username + userCredential.getUsername(), userCredential.getPassword());
    }
}
