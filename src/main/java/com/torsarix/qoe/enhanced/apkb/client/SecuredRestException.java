/*
 * An unchecked exception carrying a message, a cause or both, which are passed straight to
 * RuntimeException.
 */
package com.torsarix.qoe.enhanced.apkb.client;

public class SecuredRestException extends RuntimeException {

    /**
     * Creates an exception with neither a message nor a cause.
     */
    public SecuredRestException() {
    }

    public SecuredRestException(String detailMessage, Throwable throwable, boolean enableSuppression, boolean writableStackTrace) {
        super(detailMessage, throwable);
    }

    public SecuredRestException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SecuredRestException(String detailMessage) {
        super(detailMessage);
    }

    public SecuredRestException(Throwable throwable) {
        super(throwable);
    }

}
