package com.torsarix.provisioningsdk.model;

/**
 * Deprecated holder of a username, password and hotspot name.
 */
@Deprecated
public class UserCredential {

    private String username;
    private String password;
    private String hsp;

    /**
     * The hotspot argument is stored in the hsp field.
     */
    public UserCredential(String username, String password, String hotspot) {
        this.username = username;
        this.password = password;
        this.hsp = hotspot;
    }

    public String getHsp() {
        return hsp;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public void setHsp(String hsp) {
        this.hsp = hsp;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
