/*
 * Checked exception that callers must catch or declare, created with or without a message.
 */
package com.torsarix.apkb.performance_api.exception;

public class InstanceNotCreatedException extends Exception
{
    public InstanceNotCreatedException()
    {
    }

    public InstanceNotCreatedException(String message)
    {
        super(message);
    }
}
