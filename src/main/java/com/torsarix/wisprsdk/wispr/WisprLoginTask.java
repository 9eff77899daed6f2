/*
 * Runs a WISPr captive-portal login over Wi-Fi as a chain of asynchronous HTTP callbacks that
 * share one NetworkInfo and report through resultCallback. checkInternetAccess requests the
 * listener's check URL. A valid status on a connected Wi-Fi network ends in onAlreadyConnected;
 * otherwise the WISPr XML in the reply is parsed for the login and logoff URLs, which are written
 * into the NetworkInfo. If the listener approves the login URL, the credentials are posted. An
 * auth-pending reply goes to sendPhaseTwoRequest, which polls the results URL, and the parsed
 * final replies of both paths reach handleResponse. handleResponse maps failure codes to
 * exceptions, or records the login date and the per-SSID logoff URL before reporting success.
 */
package com.torsarix.wisprsdk.wispr;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Xml;

import com.torsarix.connectivity.android.component.AndroidConnectivityAPI;
import com.torsarix.connectivity.android.httprequest.HttpResponse;
import com.torsarix.connectivity.android.model.AppNetworkInfo;
import com.torsarix.connectivity.android.model.NetworkInfo;
import com.torsarix.connectivity.android.util.HttpUtils;
import com.torsarix.connectivity.android.util.api.StringUtils;
import com.torsarix.connectivity.android.util.log.FonLog;
import com.torsarix.wisprsdk.callback.WisprLoginResultCallback;
import com.torsarix.wisprsdk.enums.WisprCodes;
import com.torsarix.wisprsdk.exception.WisprLoginException;
import com.torsarix.wisprsdk.model.UserCredential;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;

import org.xml.sax.SAXException;

/**
 * Holds nothing beyond the four constructor arguments; each call to checkInternetAccess starts a
 * new flow whose outcome is reported through resultCallback.
 */
public final class WisprLoginTask {

    /**
     * Passed as the first argument of every FonLog call in this class, and package-visible.
     */
    final static Class LOG_CLASS = WisprLoginTask.class;

    /**
     * Used only to store the logoff URL per SSID in handleResponse.
     */
    private Context context;
    /**
     * Read only when the credentials are posted, after phase one has been parsed.
     */
    private UserCredential credential;
    /**
     * Supplies the check URL and decides, per SSID and login URL, whether credentials may be sent.
     */
    private WisprSDKListener sdkListener;
    /**
     * Receives every outcome; a successful login calls onResult and then onAlreadyConnected.
     */
    WisprLoginResultCallback resultCallback;

    public WisprLoginTask(Context context, UserCredential credential, WisprSDKListener sdkListener, WisprLoginResultCallback resultCallback) {
        this.context = context;
        this.credential = credential;
        this.sdkListener = sdkListener;
        this.resultCallback = resultCallback;
    }

    /**
     * Returns only the host part of the stored login URL, for the portal field of the
     * insecure-network error; if the URL cannot be parsed, the error is logged and the unparsed
     * login URL is returned instead.
     */
    private static String extractHost(@NonNull NetworkInfo networkInfo) {
        String result = networkInfo.getLoginUrl();
        try {
            result = new URL(result).getHost();
        } catch (MalformedURLException e) {
            FonLog.printError(LOG_CLASS, "WISPR_LOGIN", "Exception getting loginUrl " + e);
        }
        return result;
    }

    /**
     * Turns a parsed final gateway reply into the callback outcome: LOGIN_FAILED, RADIUS_ERROR,
     * AUTH_PENDING and INTERNAL_ERROR each become a WisprLoginException carrying the code,
     * fonResponseCode and the network's SSID, BSSID and signal, and any other code is treated as
     * success.
     */
    private void handleResponse(WisprXmlHandler wisprXmlHandler, NetworkInfo networkInfo) {
        int responseCode = wisprXmlHandler.getResponseCode();
        // Stays WISPR_NO_ERROR; it is read only on the success path, where it goes into
        // WisprResult.
        int wisprResult = WisprCodes.WISPR_NO_ERROR.toInt();
        int fonResponseCode = wisprXmlHandler.getFonResponseCode();

        if (responseCode == WisprCodes.WISPR_RESPONSE_CODE_LOGIN_FAILED.toInt()) {
            resultCallback.onException(new WisprLoginException.Builder(WisprCodes.WISPR_RESPONSE_CODE_LOGIN_FAILED.toString())
                    .responseCode(WisprCodes.WISPR_RESPONSE_CODE_LOGIN_FAILED.toInt())
                    .fonResponseCode(fonResponseCode)
                    .ssid(networkInfo.getSSID())
                    .bssid(networkInfo.getBSSID())
                    .signal(networkInfo.getSignalStrength())
                    .build());
            // Each failure branch returns, so no login date or logoff URL is stored for a rejected
            // login.
            return;

        } else if (responseCode == WisprCodes.WISPR_RESPONSE_CODE_RADIUS_ERROR.toInt()) {
            resultCallback.onException(new WisprLoginException.Builder(WisprCodes.WISPR_RESPONSE_CODE_RADIUS_ERROR.toString())
                    .responseCode(WisprCodes.WISPR_RESPONSE_CODE_RADIUS_ERROR.toInt())
                    .fonResponseCode(fonResponseCode)
                    .ssid(networkInfo.getSSID())
                    .bssid(networkInfo.getBSSID())
                    .signal(networkInfo.getSignalStrength())
                    .build());
            return;

        } else if (responseCode == WisprCodes.WISPR_RESPONSE_CODE_AUTH_PENDING.toInt()) {
            // AUTH_PENDING can reach here only from phase two with a zero delay, because a pending
            // reply with a nonzero delay is polled again and a pending reply to the credential
            // post goes to phase two instead.
            resultCallback.onException(new WisprLoginException.Builder(WisprCodes.WISPR_RESPONSE_CODE_AUTH_PENDING.toString())
                    .responseCode(WisprCodes.WISPR_RESPONSE_CODE_AUTH_PENDING.toInt())
                    .fonResponseCode(fonResponseCode)
                    .ssid(networkInfo.getSSID())
                    .bssid(networkInfo.getBSSID())
                    .signal(networkInfo.getSignalStrength())
                    .build());
            return;

        } else if (responseCode == WisprCodes.WISPR_RESPONSE_CODE_INTERNAL_ERROR.toInt()) {
            resultCallback.onException(new WisprLoginException.Builder(WisprCodes.WISPR_RESPONSE_CODE_INTERNAL_ERROR.toString())
                    .responseCode(WisprCodes.WISPR_RESPONSE_CODE_INTERNAL_ERROR.toInt())
                    .fonResponseCode(fonResponseCode)
                    .ssid(networkInfo.getSSID())
                    .bssid(networkInfo.getBSSID())
                    .signal(networkInfo.getSignalStrength())
                    .build());
            return;
        }

        // The date is set before the logoff URL is stored, so it stays set on networkInfo even
        // when storing fails below.
        networkInfo.setDateLogin(new Date());

        try {
            String logoffUrl = wisprXmlHandler.getLogoffUrl();
            // A gateway reply without a logoff URL falls back to the one the networkInfo kept from
            // phase one.
            if (logoffUrl == null || logoffUrl.isEmpty()) {
                logoffUrl = networkInfo.getLogoffUrl();
            }

            // Replaces any earlier entry for the same SSID; a storage failure is reported through
            // onException below and skips onResult.
            WisprSessionConfig.storeLogoffUrl(context, networkInfo.getSSID(), logoffUrl);

        } catch (WisprLoginException e) {
            resultCallback.onException(e);
            return;
        }

        // The networkInfo takes the handler's value only when it is non-empty. The per-SSID
        // stored value above already has the fallback applied.
        if (wisprXmlHandler.getLogoffUrl() != null && !wisprXmlHandler.getLogoffUrl().isEmpty()) {
            networkInfo.setLogoffUrl(wisprXmlHandler.getLogoffUrl());
        }
        // The WisprResult carries the gateway's response code, the fixed no-error result,
        // fonResponseCode and an empty message.
        resultCallback.onResult(new WisprResult(responseCode, wisprResult, fonResponseCode, ""));
        // Called right after onResult, so onAlreadyConnected also fires after a fresh login, not
        // only when the check needs no login.
        resultCallback.onAlreadyConnected();
    }

    /**
     * Requests the login results URL over Wi-Fi and parses the WISPr reply. It calls itself to
     * poll while the gateway answers auth-pending with a delay, and ends in handleResponse or an
     * exception. The phase-one handler is carried through every poll only to supply a fallback
     * logoff URL.
     */
    final void sendPhaseTwoRequest(final String url, final WisprXmlHandler wisprXmlHandler, final NetworkInfo networkInfo) {
        // Passes true for the same flag that checkInternetAccess receives as redirected.
        AndroidConnectivityAPI.performWisprRequestOnWifi(url, WisprSessionConfig.getHeaders(), true, new HttpResponse.Callback() {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                FonLog.printDebug(LOG_CLASS, "WISPR_LOGIN", "onSuccess");

                String responseBody = httpResponse.getContent();
                // A missing body ends the flow with a message naming the URL but no code.
                if (responseBody == null) {
                    resultCallback.onException(new WisprLoginException.Builder("WISPr Phase 2 - NULL response from" + url)
                            .build());
                    return;
                }

                // Keeps only the WISPr XML part of the page; null means the page had none.
                responseBody = WisprXmlSanitizer.extractGatewayParam(responseBody);
                if (responseBody == null) {
                    resultCallback.onException(new WisprLoginException.Builder("WISPr not present in login phase 2 url " + url)
                            .build());
                    return;
                }
                FonLog.printDebug(LOG_CLASS, "WISPR_LOGIN", "Wispr login phase 2, result wispr: " + responseBody);

                // A new handler for each poll, so values parsed in an earlier poll are not carried
                // into this one.
                WisprXmlHandler phaseTwoWisprHandler = new WisprXmlHandler();
                try {
                    Xml.parse(responseBody, phaseTwoWisprHandler);
                } catch (SAXException e) {
                    resultCallback.onException(new WisprLoginException.Builder("Error parsing WISPr XML in phase 2 " + WisprCodes.WISPR_INTERNAL_ERROR_PARSE_XML.toString())
                            .internalCode(WisprCodes.WISPR_INTERNAL_ERROR_PARSE_XML.toInt())
                            .throwable(e)
                            .build());
                    return;
                }

                // Example: a pending reply with delay 5 sleeps 5 * 1000L = 5000 ms and sends the
                // same request again, while a pending reply with delay 0 falls through to
                // handleResponse, which reports AUTH_PENDING as an exception.
                if (phaseTwoWisprHandler.getResponseCode() == WisprCodes.WISPR_RESPONSE_CODE_AUTH_PENDING.toInt() && phaseTwoWisprHandler.getDelay() != 0) {
                    int waitTime = phaseTwoWisprHandler.getDelay();
                    FonLog.printDebug(LOG_CLASS, "WISPR_LOGIN", "Delay tag found, waiting " + waitTime + " seconds");

                    // The long literal makes the multiplication run in long arithmetic.
                    long sleepMilliseconds = waitTime * 1000L;
                    try {
                        // Blocks whatever thread runs this callback for the whole delay.
                        Thread.sleep(sleepMilliseconds);
                    } catch (InterruptedException e) {
                        FonLog.printError(LOG_CLASS, "WISPR_LOGIN", "An error occurred in thread.sleep " + e.getMessage(), e);
                        // Restores the interrupt flag after logging; the request is still
                        // repeated.
                        Thread.currentThread().interrupt();
                    }

                    // The poll reuses the original URL and phase-one handler, not anything from
                    // this reply.
                    sendPhaseTwoRequest(url, wisprXmlHandler, networkInfo);
                    return;
                }


                // Logoff URL precedence is the phase-two reply, then the phase-one handler, then
                // the networkInfo's value inside handleResponse.
                if (phaseTwoWisprHandler.getLogoffUrl() != null && !phaseTwoWisprHandler.getLogoffUrl().isEmpty()) {
                    String logoffUrl = phaseTwoWisprHandler.getLogoffUrl();
                    phaseTwoWisprHandler.setLogoffUrl(logoffUrl);

                } else if (wisprXmlHandler.getLogoffUrl() == null || wisprXmlHandler.getLogoffUrl().isEmpty()) {
                    // Do nothing: handleResponse falls back to the logoff URL of networkInfo

                } else {
                    String logoffUrl = wisprXmlHandler.getLogoffUrl();
                    // Copies the phase-one logoff URL into the phase-two handler so that
                    // handleResponse stores it.
                    phaseTwoWisprHandler.setLogoffUrl(logoffUrl);
                }

                // The handler's text is flattened to one line by dropping tabs and newlines.
                FonLog.printDebug(LOG_CLASS, "WISPR_LOGIN", "prepareRequestToLoginUrlWithPolling, WISPr response parse: " + phaseTwoWisprHandler.toString().trim().replaceAll("\t", "").replaceAll("\n", ""));
                handleResponse(phaseTwoWisprHandler, networkInfo);
            }

            @Override
            public void onError(Exception exception) {
                // A transport failure gives the generic login error with SSID and BSSID only; the
                // exception itself is not attached.
                resultCallback.onException(new WisprLoginException.Builder(WisprCodes.WISPR_INTERNAL_ERROR_GENERIC_WISPR_LOGIN.toString())
                        .internalCode(WisprCodes.WISPR_INTERNAL_ERROR_GENERIC_WISPR_LOGIN.toInt())
                        .ssid(networkInfo.getSSID())
                        .bssid(networkInfo.getBSSID())
                        .build());
                return;
            }
        });
    }

    /**
     * Starts the login. It requests the listener's check URL over Wi-Fi and, depending on the
     * reply, reports an existing connection, retries with redirected true, or parses phase one and
     * posts the credentials. At most two check requests are made, because the retry always passes
     * true and a call with true never retries.
     */
    public final void checkInternetAccess(@NonNull final NetworkInfo networkInfo, final boolean redirected) {
        AndroidConnectivityAPI.performWisprRequestOnWifi(sdkListener.evaluateCheckInternetUrl(), WisprSessionConfig.getHeaders(), redirected, new HttpResponse.Callback() {
            @Override
            public void onSuccess(HttpResponse response) {
                // Filled by the phase-one parse below; its login and logoff URLs are copied into
                // networkInfo.
                WisprXmlHandler loginPhaseOne = new WisprXmlHandler();

                // A null response or a null body counts as an empty check file.
                if (response == null || response.getContent() == null) {
                    FonLog.printError(LOG_CLASS, "WISPR_LOGIN", WisprCodes.WISPR_INTERNAL_ERROR_CHECKS_FILE_EMPTY.toString());
                    resultCallback.onException(new WisprLoginException.Builder(WisprCodes.WISPR_INTERNAL_ERROR_CHECKS_FILE_EMPTY.toString()).internalCode(WisprCodes.WISPR_INTERNAL_ERROR_CHECKS_FILE_EMPTY.toInt()).build());
                    return;
                }

                int responseCode = response.getStatusCode();
                // A status accepted by isStatusCodeValid ends the flow without a login: a
                // connected Wi-Fi active network gives onAlreadyConnected, and anything else,
                // including no active network, gives the not-in-Wi-Fi error.
                if (AndroidConnectivityAPI.isStatusCodeValid(responseCode)) {
                    AppNetworkInfo activeNetworkInfo = AndroidConnectivityAPI.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.getNetworkType() == AppNetworkInfo.NETWORK_TYPE.WIFI
                            && activeNetworkInfo.isConnected()) {
                        FonLog.printDebug(LOG_CLASS, "WISPR_LOGIN", "No WISPr needed - CONNECTED TO INTERNET");
                        resultCallback.onAlreadyConnected();
                    } else {
                        FonLog.printError(LOG_CLASS, "WISPR_LOGIN", WisprCodes.WISPR_INTERNAL_ERROR_CONNECTED_BUT_NOT_IN_WIFI_NETWORK.toString());
                        resultCallback.onException(new WisprLoginException.Builder(WisprCodes.WISPR_INTERNAL_ERROR_CONNECTED_BUT_NOT_IN_WIFI_NETWORK.toString()).internalCode(WisprCodes.WISPR_INTERNAL_ERROR_CONNECTED_BUT_NOT_IN_WIFI_NETWORK.toInt()).build());
                    }

                    return;
                }

                // Example: a first check reply without a WISPr block triggers a second check with
                // redirected true; if that reply also lacks one, NO_WISPR_CODE is reported.
                String wisprTag = WisprXmlSanitizer.extractGatewayParam(response.getContent());
                if (wisprTag == null) {
                    if (!redirected) {
                        FonLog.printDebug(LOG_CLASS, "WISPR_LOGIN", "No WISPr found on 200, trying to find WISPr in 302");
                        checkInternetAccess(networkInfo, true);
                    } else {
                        FonLog.printError(LOG_CLASS, "WISPR_LOGIN", WisprCodes.WISPR_INTERNAL_ERROR_NO_WISPR_CODE.toString());
                        resultCallback.onException(new WisprLoginException.Builder(WisprCodes.WISPR_INTERNAL_ERROR_NO_WISPR_CODE.toString()).internalCode(WisprCodes.WISPR_INTERNAL_ERROR_NO_WISPR_CODE.toInt()).build());
                    }
                    return;
                }

                FonLog.printDebug(LOG_CLASS, "WISPR_LOGIN", wisprTag);

                try {
                    // Fills loginPhaseOne from the extracted XML through SAX callbacks.
                    Xml.parse(wisprTag, loginPhaseOne);
                } catch (SAXException e) {
                    // Only the cause of the parse error goes to the log, while the whole exception
                    // is attached to the reported error.
                    FonLog.printError(LOG_CLASS, "WISPR_LOGIN", WisprCodes.WISPR_INTERNAL_ERROR_PARSE_XML.toString() + e.getMessage(), e.getCause());
                    resultCallback.onException(new WisprLoginException.Builder(WisprCodes.WISPR_INTERNAL_ERROR_PARSE_XML.toString())
                            .internalCode(WisprCodes.WISPR_INTERNAL_ERROR_PARSE_XML.toInt())
                            .throwable(e)
                            .build());
                    return;
                }

                // Stored with whitespace removed; the security check, the credential post and
                // extractHost all read the login URL back from networkInfo.
                networkInfo.setLoginUrl(StringUtils.deleteWhitespace(loginPhaseOne.loginUrl.toString()));
                // The phase-one logoff URL replaces the networkInfo's only when it is non-empty.
                if (null != loginPhaseOne.getLogoffUrl() && !loginPhaseOne.getLogoffUrl().isEmpty()) {
                    networkInfo.setLogoffUrl(loginPhaseOne.getLogoffUrl());
                }

                String username = credential.getUsername();
                String password = credential.getPassword();

                // Form fields are named by WisprSessionConfig (UserName and Password) and encoded
                // into the request body by HttpUtils.getPostDataString.
                final HashMap<String, String> postData = new HashMap<>();
                postData.put(WisprSessionConfig.getUsernameKey(), username);
                postData.put(WisprSessionConfig.getPasswordKey(), password);


                // Credentials are sent only after the listener approves this SSID and login URL
                // pair; otherwise the insecure-network error below carries the portal host.
                if (sdkListener.isUrlLoginSecure(networkInfo.getSSID(), networkInfo.getLoginUrl())) {
                    AndroidConnectivityAPI.performRequestOnWifi(networkInfo.getLoginUrl(), WisprSessionConfig.getHeaders(), HttpUtils.getPostDataString(postData), new HttpResponse.Callback() {
                        @Override
                        public void onError(Exception exception) {
                            // A failed post reports the generic login error with SSID and BSSID.
                            resultCallback.onException(new WisprLoginException.Builder(WisprCodes.WISPR_INTERNAL_ERROR_GENERIC_WISPR_LOGIN.toString())
                                    .internalCode(WisprCodes.WISPR_INTERNAL_ERROR_GENERIC_WISPR_LOGIN.toInt())
                                    .ssid(networkInfo.getSSID())
                                    .bssid(networkInfo.getBSSID())
                                    .build());
                        }

                        @Override
                        public void onSuccess(HttpResponse postResult) {
                            String responseBody = postResult.getContent();

                            String errorDesc;
                            // A null body and a body without a WISPr block both report
                            // NO_URL_LOGIN.
                            if (responseBody == null) {
                                errorDesc = WisprCodes.WISPR_INTERNAL_ERROR_NO_URL_LOGIN.toString();
                                resultCallback.onException(new WisprLoginException.Builder(errorDesc)
                                        .internalCode(WisprCodes.WISPR_INTERNAL_ERROR_NO_URL_LOGIN.toInt())
                                        .build());
                                return;
                            }

                            responseBody = WisprXmlSanitizer.extractGatewayParam(responseBody);
                            if (responseBody == null) {
                                errorDesc = WisprCodes.WISPR_INTERNAL_ERROR_NO_URL_LOGIN.toString();
                                resultCallback.onException(new WisprLoginException.Builder(errorDesc)
                                        .internalCode(WisprCodes.WISPR_INTERNAL_ERROR_NO_URL_LOGIN.toInt())
                                        .build());
                                return;
                            }

                            FonLog.printDebug(LOG_CLASS, "WISPR_LOGIN", "WISPr response:" + responseBody);

                            WisprXmlHandler wisprXmlLoginResults = new WisprXmlHandler();

                            try {
                                Xml.parse(responseBody, wisprXmlLoginResults);
                            } catch (SAXException e) {
                                resultCallback.onException(new WisprLoginException.Builder(WisprCodes.WISPR_INTERNAL_ERROR_PARSE_XML.toString())
                                        .internalCode(WisprCodes.WISPR_INTERNAL_ERROR_PARSE_XML.toInt())
                                        .throwable(e)
                                        .build());
                                return;
                            }

                            // AUTH_PENDING hands over to phase two at the reply's login results
                            // URL; every other code goes to handleResponse below.
                            if (wisprXmlLoginResults.getResponseCode() == WisprCodes.WISPR_RESPONSE_CODE_AUTH_PENDING.toInt()) {
                                // A second handler parses the same body; its loginResultsUrl
                                // supplies the phase-two URL, and its logoff URL becomes the
                                // fallback during polling.
                                WisprXmlHandler phaseTwoWisprSecondParse = new WisprXmlHandler();
                                try {
                                    Xml.parse(responseBody, phaseTwoWisprSecondParse);
                                } catch (SAXException e) {
                                    resultCallback.onException(new WisprLoginException.Builder(WisprCodes.WISPR_INTERNAL_ERROR_PARSE_XML.toString())
                                            .internalCode(WisprCodes.WISPR_INTERNAL_ERROR_PARSE_XML.toInt())
                                            .throwable(e)
                                            .build());
                                    return;
                                }

                                // Turns any remaining "&amp;" into "&" so the query parameters in
                                // the results URL separate correctly.
                                String loginResultsURL = StringUtils.deleteWhitespace(phaseTwoWisprSecondParse.loginResultsUrl.toString()).replace("&amp;", "&");
                                FonLog.printDebug(LOG_CLASS, "WISPR_LOGIN", "Wispr login phase 2, loginResultsURL: " + loginResultsURL);

                                // Control passes entirely to phase two; this callback does not
                                // reach handleResponse for a pending reply.
                                sendPhaseTwoRequest(loginResultsURL, phaseTwoWisprSecondParse, networkInfo);
                                return;
                            }

                            // A new handler parses the same body again for the final result passed
                            // to handleResponse.
                            WisprXmlHandler wisprXmlHandlerFinal = new WisprXmlHandler();

                            try {
                                Xml.parse(responseBody, wisprXmlHandlerFinal);
                            } catch (SAXException e) {
                                resultCallback.onException(new WisprLoginException.Builder(WisprCodes.WISPR_INTERNAL_ERROR_PARSE_XML.toString())
                                        .internalCode(WisprCodes.WISPR_INTERNAL_ERROR_PARSE_XML.toInt())
                                        .throwable(e)
                                        .build());
                                return;
                            }

                            handleResponse(wisprXmlHandlerFinal, networkInfo);
                        }
                    });

                } else {
                    // Reports NETWORK_INSECURE with the network's SSID, BSSID and signal and the
                    // login URL's host, without sending the credentials.
                    resultCallback.onException(new WisprLoginException.Builder(WisprCodes.WISPR_INTERNAL_ERROR_NETWORK_INSECURE.toString())
                            .internalCode(WisprCodes.WISPR_INTERNAL_ERROR_NETWORK_INSECURE.toInt())
                            .ssid(networkInfo.getSSID())
                            .bssid(networkInfo.getBSSID())
                            .signal(networkInfo.getSignalStrength())
                            .portal(extractHost(networkInfo))
                            .build());

                    return;
                }

            }

            @Override
            public void onError(Exception exception) {
                // The code's text serves as a format pattern filled with the exception's text for
                // the log; the reported exception gets the unformatted code text.
                FonLog.printError(LOG_CLASS, "WISPR_LOGIN", String.format(WisprCodes.WISPR_INTERNAL_ERROR_NOT_CONNECTED_TO_WIFI_NETWORK.toString(), exception.toString()));
                // A failed check request is reported as not connected to a Wi-Fi network.
                resultCallback.onException(new WisprLoginException.Builder(WisprCodes.WISPR_INTERNAL_ERROR_NOT_CONNECTED_TO_WIFI_NETWORK.toString())
                        .internalCode(WisprCodes.WISPR_INTERNAL_ERROR_NOT_CONNECTED_TO_WIFI_NETWORK.toInt())
                        .ssid(networkInfo.getSSID())
                        .bssid(networkInfo.getBSSID())
                        .build());
            }
        });

    }
}
