/*
 * Checked exception, so each caller must catch or declare it.
 */
package com.torsarix.apkb.analytics_api.exception;

public class InstanceNotCreatedException extends Exception {

    public InstanceNotCreatedException(){ }

    public InstanceNotCreatedException(String message){
        super(message);
    }
}
