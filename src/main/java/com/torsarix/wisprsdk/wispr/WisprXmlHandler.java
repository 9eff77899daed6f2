package com.torsarix.wisprsdk.wispr;

import com.torsarix.connectivity.android.util.api.StringUtils;
import com.torsarix.connectivity.android.util.log.FonLog;
import com.torsarix.wisprsdk.enums.WisprCodes;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Class gathers relevant information from Gateway response xml.
 */
public class WisprXmlHandler extends DefaultHandler {

	private static final String LOG_TAG = "com.torsarix.wisprsdk.wispr.b";
	private static final Class LOG_CLASS = WisprXmlHandler.class;

	/**
	 * Each buffer accumulates text across the whole document, so one handler serves one parse. A
	 * repeated element has its texts concatenated.
	 */
	StringBuilder abortLoginUrl = new StringBuilder();
	StringBuilder accessLocation = new StringBuilder();
	StringBuilder accessProcedure = new StringBuilder();
	StringBuilder authenticationPollReply = new StringBuilder();
	StringBuilder authenticationReply = new StringBuilder();
	StringBuilder delay = new StringBuilder();
	StringBuilder eapMsg = new StringBuilder();
	StringBuilder fonResponseCode = new StringBuilder();
	StringBuilder locationName = new StringBuilder();
	StringBuilder loginAuthUrl = new StringBuilder();
	StringBuilder loginResultsUrl = new StringBuilder();
	StringBuilder loginUrl = new StringBuilder();
	StringBuilder logoffUrl = new StringBuilder();
	StringBuilder maxSessionTime = new StringBuilder();
	StringBuilder messageType = new StringBuilder();
	StringBuilder noneText = new StringBuilder();
	StringBuilder redirect = new StringBuilder();
	StringBuilder redirectionUrl = new StringBuilder();
	StringBuilder replyMessage = new StringBuilder();
	StringBuilder responseCode = new StringBuilder();
	StringBuilder statusUrl = new StringBuilder();
	StringBuilder versionHigh = new StringBuilder();
	StringBuilder versionLow = new StringBuilder();
	StringBuilder wispAccessGatewayParam = new StringBuilder();
	/**
	 * There is no end-element handling, so this stays on the last opened element. Whitespace
	 * between tags is therefore appended to that element's buffer, and the getters trim or strip
	 * it.
	 */
	ElementName currentElement = ElementName.NONE;

	/**
	 * startElement resolves these with valueOf, so each constant must equal an upper-cased element
	 * local name. NONE is the state before the first element.
	 */
	enum ElementName {
		ABORTLOGINURL, ACCESSLOCATION, ACCESSPROCEDURE, AUTHENTICATIONPOLLREPLY, AUTHENTICATIONREPLY, DELAY,
		EAPMSG, FONRESPONSECODE, LOCATIONNAME, LOGINAUTHURL, LOGINRESULTSURL, LOGINURL, LOGOFFURL,
		MAXSESSIONTIME, MESSAGETYPE, NONE, REDIRECT, REDIRECTIONURL, REDİRECT, REPLYMESSAGE,
		RESPONSECODE, STATUSURL, VERSIONHIGH, VERSIONLOW, WISPACCESSGATEWAYPARAM
	}

	public WisprXmlHandler() {
		super();
	}

	/**
	 * Return delay.
	 * 
	 * @return delay value, or 0 if it cannot be parsed.
	 */
	public final int getDelay() {
		// Empty or non-numeric text yields 0.
		int wisprDelay = 0;
		try {
			String delayS = String.valueOf(delay).trim();
			wisprDelay = Integer.parseInt(delayS);
		} catch (NumberFormatException e) {
			FonLog.printError(LOG_CLASS,LOG_TAG,e.toString(),e);
		}
		return wisprDelay;
	}

	/**
	 * This method should set logoffUrl variable.
	 * 
	 * @param value	logoffUrl to be set
	 */
	public final void setLogoffUrl(String value) {
		// Replaces the parsed text; later LOGOFFURL characters append to this value. A null value
		// throws NullPointerException.
		logoffUrl = new StringBuilder(value);
	}

	/**
	 * Return FON response code.
	 * 
	 * @return Fon response code.
	 */
	public final int getFonResponseCode() {
		// if errorCode is not set, general error is set as default
		int code = -1;
		// Empty text maps to the general error, while non-numeric text keeps -1.
		try {
			String responseCodeS = String.valueOf(fonResponseCode).trim();
			if (!responseCodeS.isEmpty())
				code = Integer.parseInt(responseCodeS);
			else
				code = WisprCodes.WISPR_GENERAL_ERROR.toInt();
		} catch (NumberFormatException e) {
			FonLog.printError(LOG_CLASS,LOG_TAG,e.toString(),e);
		}
		return code;
	}

	/**
	 * This method should return logoffUrl variable.
	 * 
	 * @return logoffUrl
	 */
	public final String getLogoffUrl() {
		// Strip tabs and spaces that may surround or split the log off url.
		return StringUtils.deleteWhitespace(String.valueOf(logoffUrl));
	}

	/**
	 * Captures the character data in the WISPr message.
	 * 
	 * @param ch
	 *            The characters from the XML document.
	 * @param start
	 *            The start position in the array.
	 * @param length
	 *            The number of characters to read from the array.
	 */

	@Override
	public void characters(char[] ch, int start, int length) {
		// The parser may deliver one element's text in several calls, so values are appended
		// rather than assigned.
		String value = (new String(ch)).substring(start, length + start);
		if (currentElement.equals(ElementName.ABORTLOGINURL)) {
			abortLoginUrl.append(value);
		} else if (currentElement.equals(ElementName.ACCESSLOCATION)) {
			accessLocation.append(value);
		} else if (currentElement.equals(ElementName.ACCESSPROCEDURE)) {
			accessProcedure.append(value);
		} else if (currentElement.equals(ElementName.AUTHENTICATIONPOLLREPLY)) {
			authenticationPollReply.append(value);
		} else if (currentElement.equals(ElementName.AUTHENTICATIONREPLY)) {
			authenticationReply.append(value);
		} else if (currentElement.equals(ElementName.DELAY)) {
			delay.append(value);
		} else if (currentElement.equals(ElementName.EAPMSG)) {
			eapMsg.append(value);
		} else if (currentElement.equals(ElementName.FONRESPONSECODE)) {
			fonResponseCode.append(value);
		} else if (currentElement.equals(ElementName.LOCATIONNAME)) {
			locationName.append(value);
		} else if (currentElement.equals(ElementName.LOGINAUTHURL)) {
			loginAuthUrl.append(value);
		} else if (currentElement.equals(ElementName.LOGINRESULTSURL)) {
			loginResultsUrl.append(value);
		} else if (currentElement.equals(ElementName.LOGINURL)) {
			loginUrl.append(value);
		} else if (currentElement.equals(ElementName.LOGOFFURL)) {
			logoffUrl.append(value);
		} else if (currentElement.equals(ElementName.MAXSESSIONTIME)) {
			maxSessionTime.append(value);
		} else if (currentElement.equals(ElementName.MESSAGETYPE)) {
			messageType.append(value);
		} else if (currentElement.equals(ElementName.NONE)) {
			noneText.append(value);
		} else if (currentElement.equals(ElementName.REDIRECT)) {
			redirect.append(value);
		} else if (currentElement.equals(ElementName.REDIRECTIONURL)) {
			redirectionUrl.append(value);
		} else if (currentElement.equals(ElementName.REPLYMESSAGE)) {
			replyMessage.append(value);
		} else if (currentElement.equals(ElementName.RESPONSECODE)) {
			responseCode.append(value);
		} else if (currentElement.equals(ElementName.STATUSURL)) {
			statusUrl.append(value);
		} else if (currentElement.equals(ElementName.VERSIONHIGH)) {
			versionHigh.append(value);
		} else if (currentElement.equals(ElementName.VERSIONLOW)) {
			versionLow.append(value);
		} else if (currentElement.equals(ElementName.WISPACCESSGATEWAYPARAM)) {
			wispAccessGatewayParam.append(value);
		}
	}

	/**
	 * Return the response code.
	 * 
	 * @return value
	 */
	public final int getResponseCode() {

		// Defaults to login failed when the response code cannot be parsed.
		int value = WisprCodes.WISPR_RESPONSE_CODE_LOGIN_FAILED.toInt();
		try {
			// Trimmed because whitespace that follows the element's closing tag lands in this
			// buffer too.
			String s = String.valueOf(responseCode);
			s = s.trim();
			value = Integer.parseInt(s);
		} catch (NumberFormatException e) {
			FonLog.printError(LOG_CLASS,LOG_TAG,e.toString(),e);
			value = WisprCodes.WISPR_RESPONSE_CODE_LOGIN_FAILED.toInt();
		}
		return value;
	}

	/**
	 * Receive notification of the beginning of an element.
	 * 
	 * @param uri
	 *            The Namespace URI, or the empty string if the element has no
	 *            Namespace URI or if Namespace processing is not being
	 *            performed.
	 * @param localName
	 *            The local name (without prefix), or the empty string if
	 *            Namespace processing is not being performed.
	 * @param qName
	 *            The qualified name (with prefix), or the empty string if
	 *            qualified names are not available.
	 * @param attributes
	 *            The attributes attached to the element. If there are no
	 *            attributes, it shall be an empty Attributes object.
	 */

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		String elementName = localName;
		if(elementName!=null){
			// toUpperCase uses the default locale, and under a Turkish locale "i" becomes "İ". For
			// example, "LoginURL" would give "LOGİNURL" without the replacement, which valueOf
			// would not match.
			elementName = elementName.trim().toUpperCase();
			if(elementName.contains("İ")){
				elementName = elementName.replace("İ", "I");
			}
		}
		// A local name not listed in ElementName is read as NONE. A null name throws
		// NullPointerException, which propagates out of the handler.
		try {
			currentElement = ElementName.valueOf(elementName);
		} catch (IllegalArgumentException e) {
			currentElement = ElementName.NONE;
		}
	}
}
