/*
 * Stores three mutable strings. The two-argument constructor delegates to the three-argument one
 * with a null hotspot, so getHsp returns null until setHsp is called or the full constructor is
 * used.
 */
package com.torsarix.wisprsdk.model;

/**
 * Holder of a username, password and hotspot name: the credential of a WISPr login.
 */
public class UserCredential {

    private String username;
    private String password;
    /**
     * Set from the constructor's hotspot parameter and may be null.
     */
    private String hsp;

    public UserCredential(String username, String password) {
        this(username, password, null);
    }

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
