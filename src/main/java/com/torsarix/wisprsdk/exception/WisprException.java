/*
 * Base checked exception for the SDK, whose four constructors pass straight to Exception; the
 * login and logoff exceptions extend it.
 */
package com.torsarix.wisprsdk.exception;

public class WisprException extends Exception {

    public WisprException() {
    }

    public WisprException(String detailMessage) {
        super(detailMessage);
    }

    public WisprException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public WisprException(Throwable throwable) {
        super(throwable);
    }
}
