/*
 * Checked exception; its no-message constructor is reachable only from subclasses or this package.
 */
package com.torsarix.apkb.analytics_api.exception;

public class NotInitializedException extends Exception {

    protected NotInitializedException(){ }

    public NotInitializedException(String message){
        super(message);
    }
}
