/*
 * Enum of fixed error messages, each constant holding the text that toString returns instead of
 * its name. The login and logoff network messages end in a %s placeholder that String.format can
 * fill with detail, such as a cause's message.
 */
package com.torsarix.wisprsdk.enums;

public enum ExceptionErrors {

    NEEDS_INSTANTIATION("SDK needs instantiation"),
    PRIVATE_CONSTURCTOR_ERROR("Use getInstance() method to get the single instance of this class"),
    CHECKS_FILE_CONTENT_EMPTY("Checks file content is empty"),
    CONNECTED_TO_OTHER_NETWORK_NO_WIFI("CONNECTED but not in WiFi network"),
    CONNECTED_MANAGED_NETWORK_INTERNET_ERROR("WISPr OK - NO CONNECTION. Network have not Internet connection"),
    WISPR_LOGIN_CAPTIVE_PORTAL_WITHOUT_WISPR_XML_CODE("Captive network without WISPr xml code"),
    WISPR_LOGIN_CAPTIVE_PORTAL_INVALID_CODE("Invalid captive portal code"),
    WISPR_LOGIN_CAPTIVE_NOT_SECURE("Captive portal not secure"),
    WISPR_LOGIN_NETWORK_ERROR("An error has occurred while performing WISPr login. %s"),
    WISPR_LOGOFF_URL_NOT_FOUND("WISPr logoff url not found"),
    WISPR_LOGOFF_NETWORK_ERROR("An error has occurred while performing WISPr logoff. %s");

    /**
     * Set once by the constructor and returned unchanged by toString.
     */
    private String mMessage;

    private ExceptionErrors(final String message) {
        mMessage = message;
    }

    @Override
    public final String toString() {
        return mMessage;
    }

}
