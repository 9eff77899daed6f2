/*
 * Holds a username, password and hsp string. The constructor sets them once and getters expose
 * them, with no setters.
 */
package com.torsarix.sdk.model;

import android.support.annotation.NonNull;

public class UserCredential {

    @NonNull
    private String username;
    @NonNull
    private String password;
    @NonNull
    private String hsp;

    /**
     * No null or empty check is made here. The annotations are lint hints and do not stop null at
     * runtime.
     */
    public UserCredential(@NonNull String username, @NonNull String password, @NonNull String hsp) {
        this.username = username;
        this.password = password;
        this.hsp = hsp;
    }

    @NonNull
    public String getUsername() {
        return username;
    }

    @NonNull
    public String getPassword() {
        return password;
    }

    @NonNull
    public String getHsp() {
        return hsp;
    }
}
