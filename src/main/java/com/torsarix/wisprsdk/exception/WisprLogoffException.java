/*
 * Checked logoff failure that carries only a message passed to WisprException.
 */
package com.torsarix.wisprsdk.exception;

public class WisprLogoffException extends WisprException {

    public WisprLogoffException(String detailMessage) {
        super(detailMessage);
    }

}
