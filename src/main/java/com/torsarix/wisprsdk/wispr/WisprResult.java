/*
 * Mutable holder for three integer codes and one message-type string, set together by the
 * constructor and then read or replaced one at a time through plain getters and setters.
 */
package com.torsarix.wisprsdk.wispr;

public class WisprResult {

    private int responseCode;
    private int internalCode;
    private int fonResponseCode;
    private String messageType;

    /**
     * No value is checked here, so any int, including negatives, and a null message type are
     * stored exactly as given.
     */
    public WisprResult(int responseCode, int internalCode, int fonResponseCode, String messageType) {
        super();

        this.responseCode = responseCode;
        this.internalCode = internalCode;
        this.fonResponseCode = fonResponseCode;
        this.messageType = messageType;
    }

    public int getFonResponseCode() {
        return fonResponseCode;
    }

    public int getInternalCode() {
        return internalCode;
    }

    public String getMessageType() {
        return messageType;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Setters change the object in place, so every holder of a shared instance sees the new value.
     */
    public void setFonResponseCode(int fonResponseCode) {
        this.fonResponseCode = fonResponseCode;
    }

    public void setInternalCode(int internalCode) {
        this.internalCode = internalCode;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

}
