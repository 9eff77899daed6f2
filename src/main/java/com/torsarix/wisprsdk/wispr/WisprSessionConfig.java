/*
 * Supplies fixed settings for WISPr requests: the credential form field names, the User-Agent
 * header, and storage of logoff URLs per SSID in WisprDatasource.
 */
package com.torsarix.wisprsdk.wispr;

import android.content.Context;

import com.torsarix.connectivity.android.util.log.FonLog;
import com.torsarix.wisprsdk.enums.WisprCodes;
import com.torsarix.wisprsdk.exception.WisprLoginException;
import com.torsarix.wisprsdk.manager.WisprDatasource;

import java.util.HashMap;
import java.util.Map;

public class WisprSessionConfig {

    private static final Class LOG_CLASS = WisprSessionConfig.class;
    public Context context;
    public WisprSDKListener sdkListener;

    public WisprSessionConfig(Context context, WisprSDKListener sdkListener) {
        this.context = context;
        this.sdkListener = sdkListener;
    }

    static String getUsernameKey() {
        return "UserName";
    }


    /**
     * Reads the whole SSID-to-URL map, replaces or adds this SSID's entry and saves the map back;
     * any exception along the way is rethrown as a WisprLoginException whose responseCode holds
     * the generic login error code.
     */
    static void storeLogoffUrl(Context context, String ssid, String logoffUrl) throws WisprLoginException {
        WisprDatasource datasource = new WisprDatasource(context);
        try {
            FonLog.printDebug(LOG_CLASS, "WISPR_MANAGER", "Saving WISPr logoff URL: " + logoffUrl + " to SSID: " + ssid);

            Map<String, String> urlList = datasource.getLogoffUrl();

            urlList.put(ssid, logoffUrl);
            datasource.saveLogoffUrl(urlList);
        } catch (Exception e) {
            throw new WisprLoginException.Builder(WisprCodes.WISPR_INTERNAL_ERROR_GENERIC_WISPR_LOGIN.toString())
                    .responseCode(WisprCodes.WISPR_INTERNAL_ERROR_GENERIC_WISPR_LOGIN.toInt())
                    .ssid(ssid)
                    .throwable(e)
                    .build();
        }
    }

    static String getPasswordKey() {
        return "Password";
    }


    /**
     * Builds a new map on every call, so a caller that adds headers does not change later
     * requests.
     */
    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "FonSDK Android");
        return headers;
    }
}
