package com.torsarix.connectivity.android.component;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.torsarix.connectivity.android.exceptions.NoConnectivityException;
import com.torsarix.connectivity.android.httprequest.HttpResponse;
import com.torsarix.connectivity.android.model.AppNetworkInfo;
import com.torsarix.connectivity.android.model.WifiNetworkPasspoint;
import com.torsarix.connectivity.android.util.HttpUtils;
import com.torsarix.connectivity.android.util.log.FonLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The device side of the SDK: HTTP requests over the Wi-Fi network, the active network's state and
 * the Passpoint profiles installed in Android.
 */
public final class AndroidConnectivityAPI {

    private static final Class LOG_CLASS = AndroidConnectivityAPI.class;
    private static final int TIMEOUT_MILLIS = 15000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static Application application;

    private AndroidConnectivityAPI() {
    }

    /**
     * The check-internet URL is the one that the WISPr login probes; it is given again with each
     * request.
     */
    public static void initialize(Application application, String checkInternetUrl) {
        AndroidConnectivityAPI.application = application;
    }

    /**
     * GET over Wi-Fi. With redirected set, a redirect is not followed, so its own answer (where
     * many gateways put their WISPr block) is what the callback gets.
     */
    public static void performWisprRequestOnWifi(String url, Map<String, String> headers, boolean redirected,
                                                 HttpResponse.Callback callback) {
        performRequest(url, headers, null, !redirected, callback);
    }

    /**
     * Form POST over Wi-Fi.
     */
    public static void performRequestOnWifi(String url, Map<String, String> headers, String postData,
                                            HttpResponse.Callback callback) {
        performRequest(url, headers, postData, true, callback);
    }

    /**
     * The probe URL answers 204 only where the Internet is reachable.
     */
    public static boolean isStatusCodeValid(int statusCode) {
        return statusCode == HttpURLConnection.HTTP_NO_CONTENT;
    }

    public static AppNetworkInfo getActiveNetworkInfo() {
        android.net.NetworkInfo info = connectivityManager().getActiveNetworkInfo();
        if (info == null) {
            return null;
        }
        AppNetworkInfo.NETWORK_TYPE type;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            type = AppNetworkInfo.NETWORK_TYPE.WIFI;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            type = AppNetworkInfo.NETWORK_TYPE.MOBILE;
        } else {
            type = AppNetworkInfo.NETWORK_TYPE.OTHER;
        }
        return new AppNetworkInfo(type, info.isConnected());
    }

    /**
     * Installs the profile; false where Android has no Passpoint API. Android's refusal of an
     * invalid profile is thrown.
     */
    public static boolean saveWifiPasspoint(WifiNetworkPasspoint wifiNetworkPasspoint) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        wifiManager().addOrUpdatePasspointConfiguration(wifiNetworkPasspoint.toPasspointConfiguration());
        return true;
    }

    public static void removeWifiPasspoint(String fqdn) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        try {
            wifiManager().removePasspointConfiguration(fqdn);
        } catch (IllegalArgumentException e) {
            FonLog.printDebug(LOG_CLASS, "REMOVE_PASSPOINT", "No Passpoint profile for " + fqdn);
        }
    }

    private static ConnectivityManager connectivityManager() {
        return (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static WifiManager wifiManager() {
        return (WifiManager) application.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Runs off the calling thread; the callback is called on the worker thread.
     */
    private static void performRequest(final String url, final Map<String, String> headers, final String postData,
                                       final boolean followRedirects, final HttpResponse.Callback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response;
                try {
                    response = request(url, headers, postData, followRedirects);
                } catch (Exception e) {
                    FonLog.printError(LOG_CLASS, "HTTP_REQUEST", "Request to " + url + " failed: " + e, e);
                    callback.onError(e);
                    return;
                }
                callback.onSuccess(response);
            }
        });
    }

    private static HttpResponse request(String url, Map<String, String> headers, String postData,
                                        boolean followRedirects) throws IOException, NoConnectivityException {
        // With the process bound to the Wi-Fi network, the connection goes over Wi-Fi.
        if (HttpUtils.bindProcessToWifiNetwork(application) == null) {
            throw new NoConnectivityException();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setInstanceFollowRedirects(followRedirects);
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setUseCaches(false);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (postData != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(postData.getBytes(StandardCharsets.UTF_8));
                } finally {
                    out.close();
                }
            }
            int statusCode = connection.getResponseCode();
            InputStream in = statusCode >= HttpURLConnection.HTTP_BAD_REQUEST
                    ? connection.getErrorStream() : connection.getInputStream();
            return new HttpResponse(statusCode, read(in));
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
