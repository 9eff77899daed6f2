/*
 * Maps each WISPr outcome to an int code and a readable message, covering both codes a WISPr
 * gateway can send back and codes the SDK assigns to its own failures. toInt exposes the code and
 * toString the message, so neither the constant name nor the ordinal should be used as the code.
 * No lookup from int back to a constant is defined here, and the constants are not in code order.
 */
package com.torsarix.wisprsdk.enums;

/**
 * Enum that contains the responses that we receive from WISPr servers and the internal error codes. We have the int code and a String response.
 **/
public enum WisprCodes {


	/**
	 * Code 0 means success and never collides with the other codes, which start at 1.
	 */
	WISPR_NO_ERROR (0,"No error"),
	/**
	 * Codes 50 to 255 are the standard WISPr response codes a gateway reports after login, logoff
	 * or a proxy check.
	 */
	WISPR_RESPONSE_CODE_LOGIN_SUCCEEDED(50,"Login succeeded (Access ACCEPT)"),
	WISPR_RESPONSE_CODE_LOGIN_FAILED(100,"Login failed (Access REJECT)"),
	WISPR_RESPONSE_CODE_RADIUS_ERROR(102,"RADIUS server error/timeout"),
	RADIUS_DISABLED(105,"Network Administrator Error: Does not have RADIUS enabled"),
	WISPR_LOGOFF_SUCCEEDED (150,"Logoff succeeded"),
	WISPR_LOGIN_ABORTED(151,"Login aborted"),
	PROXY_DETECTION_OR_REPEAT_OPERATION(200,"Proxy detection/repeat operation"),
	WISPR_RESPONSE_CODE_AUTH_PENDING(201,"Authentication pending"),
	WISPR_RESPONSE_CODE_INTERNAL_ERROR(255,"Access gateway internal error"),
	/**
	 * Codes 900 to 927 are extended operator codes; 906 and 919 are absent from the sequence.
	 */
	WISPR_GENERAL_ERROR(900,"A general error occurred."),
	WISPR_NOT_ENOUGH_CREDIT(901,"The user does not have enough credit to navigate."),
	WISPR_BAD_CREDENTIALS(902,"Credentials are not valid."),
	WISPR_BLACKLISTED(903,"The user is in a blacklist and cannot access the Internet."),
	WISPR_USER_LIMIT_EXCEEDED(905,"The limit of users per hotspot has been exceeded."),
	WISPR_HOTSPOT_LIMIT_EXCEEDED(906,"The limit of hotspots has been exceeded."),
	WISPR_NOT_AUTHORIZED(907,"The user is not authorized to log in this hotspot."),
	WISPR_PARNER_ERROR(908,"A customized partner error has occurred."),
	WISPR_INTERNAL_ERROR(909,"An internal error has occurred."),
	WISPR_UNKNOWN_ERROR(910,"An unknown error has occurred."),
	WISPR_INVALID_TEMPORARY_CREDENTIAL(911,"An invalid temporary credential error has occurred."),
	WISPR_AUTHORIZATION_CONNECTION_ERROR(912,"An authorization connection error has occurred."),
	WISPR_BANNED_REALM(913,"The real has been banned on this hotspot."),
	WISPR_BANNED_USER(914,"The user has been banned on this hotspot."),
	WISPR_FLOOD_LIMIT_EXCEEDED(915,"The limit of flood has been exceeded."),
	WISPR_DATACAP_EXCEEDED(916,"The user has exceeded the data limit imposed by the operator."),
	WISPR_USER_SUSPENDED(917,"Login has been rejected. Your account has been suspended."),
	WISPR_DEVICE_NOT_AUTHORIZED(918,"Login has been rejected. You are trying to connect from a non authorized device."),
	WISPR_NOT_CREDENTIALS(920,"User has not credentials."),
	WISPR_USER_HAS_PASSES(921,"The user has available passes."),
	WISPR_INSERT_PROMO_CODE(922,"Insert promotional code."),
	WISPR_VIEW_PROMO_CODE(923,"User view promotional code."),
	WISPR_NOT_PASS_PURCHASE_AVAILABLE(924,"Not pass purchase available."),
	/**
	 * Reuses the message of 901 with only a trailing period dropped, so two codes give almost the
	 * same text and only toInt tells them apart.
	 */
	WISPR_NOT_ENOUGH_CREDIT_2(925,"The user does not have enough credit to navigate"),
	/**
	 * Same message as 909 under a different code.
	 */
	WISPR_INTERNAL_ERROR_2(926,"An internal error has occurred."),
	WISPR_NOT_AUTHORIZED_OWN_HOTSPOT(927,"User is not authorized on this hotspot."),
	/**
	 * Codes 1 to 13 are the SDK's own internal errors and do not overlap any gateway code.
	 */
	WISPR_INTERNAL_ERROR_NO_WISPR_CODE(1, "No WISPr code on captive portal"),
	WISPR_INTERNAL_ERROR_NO_URL_LOGIN(2, "No url login found"),
	WISPR_INTERNAL_ERROR_NETWORK_INSECURE(3, "Insecure network"),
	WISPR_INTERNAL_ERROR_NO_WISPR_LOGIN_RESPONSE(4, "No WISPr login response"),
	WISPR_INTERNAL_ERROR_PARSE_XML(5, "Error parsing XML"),
	WISPR_INTERNAL_ERROR_NOT_AUTHENTICATION_WISPR(6, "No authentication on WISPr"),
	WISPR_INTERNAL_ERROR_NO_URL_LOGOFF(7, "No url logoff found"),
	/**
	 * Codes 8, 9 and 10 carry the same text as the matching ExceptionErrors messages, and 11 and
	 * 12 the same text as the login and logoff network errors without their %s suffix.
	 */
	WISPR_INTERNAL_ERROR_CHECKS_FILE_EMPTY(8, "Checks file content is empty"),
	WISPR_INTERNAL_ERROR_CONNECTED_BUT_NOT_IN_WIFI_NETWORK(9, "CONNECTED but not in WiFi network"),
	WISPR_INTERNAL_ERROR_WISPR_OK_NO_CONNECTION(10, "WISPr OK - NO CONNECTION. Network have not Internet connection"),
	WISPR_INTERNAL_ERROR_GENERIC_WISPR_LOGIN(11, "An error has occurred while performing WISPr login"),
	WISPR_INTERNAL_ERROR_GENERIC_WISPR_LOGOFF(12, "An error has occurred while performing WISPr logoff"),
	WISPR_INTERNAL_ERROR_NOT_CONNECTED_TO_WIFI_NETWORK(13, "Not connected to WiFi network");


	private int mCode;
	private String mMessage;
	
	private WisprCodes(final int wisprCode, final String wisprMessage) {
		mCode = wisprCode;
		mMessage = wisprMessage;
	}

	/**
	 * @return The code of this value in int
	 */
	public final int toInt() {
		return mCode;
	}
	/**
	 * @return The message of this value
	 */
	@Override
	public final String toString() {
		return mMessage;
	}
	
}
