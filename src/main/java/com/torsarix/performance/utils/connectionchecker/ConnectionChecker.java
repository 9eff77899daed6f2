/*
 * Runs an active connectivity test and reports it through ActiveTestCallback. initTest first
 * requires a Wi-Fi connection and at least one connected network. It then either asks
 * ConnectivityManager for a Wi-Fi network and runs the test bound to it, or runs the test with no
 * network so it uses default routing. doInBackground runs on a new thread: it resolves the check
 * host, times an HTTP request to the check URL, fetches the public IP as text, and delivers an
 * ActiveTestResultImpl.
 */
package com.torsarix.performance.utils.connectionchecker;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;

import com.amazonaws.util.IOUtils;
import com.torsarix.performance.exceptions.WifiNotConnectedException;
import com.torsarix.performance.models.ActiveTestResultImpl;
import com.torsarix.performance.preferences.PerformancePreferences;
import com.torsarix.performance.utils.FonLog;
import com.torsarix.performance.utils.WifiTools;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class ConnectionChecker {

    private static final String LOG_TAG = "CONNECTION_CHECKER";
    /**
     * Default public IP endpoint. Its body is read as plain text into publicIp, and only when it
     * answers 200.
     */
    private static final String PUBLIC_IP_TEST_URL = "http://checkip.amazonaws.com/";

    /**
     * Interface used to notify the result of the active test.
     */
    public interface ActiveTestCallback {

        /**
         * Callback when the ActiveTest get the result of the test.
         * @param activeTestResult Result of the active test
         */
        void onTestFinished(final ActiveTestResultImpl activeTestResult);

        /**
         * Callback when there is an error in ActiveTest.
         * @param exception is the exception thrown.
         */
        void onTestError(final Exception exception);
    }

    /**
     * Init the active test in order to check the connection with the wifi network.
     *
     * @param context  the context
     * @param callback callback - {@link ActiveTestCallback}
     */
    public synchronized static void initTest(final Context context, final ActiveTestCallback callback) {
        // Both conditions must hold: WifiManager reports a network id other than -1, and
        // ConnectivityManager lists at least one CONNECTED network of any transport.
        if (WifiTools.isConnectedToWifi(context) && isWifiNetworkInfoConnected(context)) {
            final String checkUrl = new PerformancePreferences(context).loadCheckInternetUrl();
            // The requestNetwork path binds the test sockets to a Wi-Fi Network. The other path
            // passes a null network, so connections follow the device's default route.
            if (WifiTools.canThisDeviceCallToRequestNetwork(context)) {
                initTestOnWifiWithRequestNetwork(context, checkUrl, callback);
            } else {
                doInBackground(callback, null, checkUrl);
            }
        } else {
            // This error is delivered synchronously on the caller's thread, not from a worker
            // thread.
            callback.onTestError(new WifiNotConnectedException());
        }
    }

    /**
     * Init a test on Wifi Network.
     *
     * @param context  the context
     * @param urlString is url of the test to run.
     * @param callback is the callback to notify the test status.
     */
    @TargetApi(21)
    private static synchronized void initTestOnWifiWithRequestNetwork(final Context context,
                                                                      final String urlString,
                                                                      final ActiveTestCallback callback) {

        final ConnectivityManager manager = (ConnectivityManager)
                context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // The request requires Wi-Fi transport but drops the INTERNET and TRUSTED capabilities, so
        // a Wi-Fi network lacking them can still satisfy it.
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        builder.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.removeCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED);
        NetworkRequest request = builder.build();

        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            // Guards against onAvailable firing more than once; only the first available network
            // starts a test. The method is synchronized on this callback object, so the
            // check-and-set cannot race.
            private boolean done = false;

            @Override
            @TargetApi(21)
            public synchronized void onAvailable(Network network) {
                FonLog.d(LOG_TAG, "wifi network AVAILABLE");
                // Run the test only for the first available network
                if (done) {
                    FonLog.d(LOG_TAG, "Already done, do nothing");
                    return;
                }
                done = true;
                // The test thread is started before unregistering. Unregistering stops further
                // onAvailable calls for this request.
                doInBackground(callback, network, urlString);
                if (manager != null) {
                    manager.unregisterNetworkCallback(this);
                }
            }
        };


        if (manager != null) {
            // Any exception from requestNetwork, such as a missing permission, is reported through
            // onTestError, so the caller still gets an answer.
            try {
                manager.requestNetwork(request, networkCallback);
            } catch (Exception ex) {
                FonLog.e(LOG_TAG, "Exception in connectivityManager.requestNetwork()", ex);
                callback.onTestError(ex);
            }
        }
    }




    /**
     * Execute the test in background.
     *
     * @param callback    is the callback to notify the results.
     * @param network     is the wifi network.
     * @param internetCheckUrl is the test url.
     */
    @TargetApi(21)
    private static synchronized void doInBackground(final ActiveTestCallback callback,
                                                    final Network network,
                                                    final String internetCheckUrl) {

        // A fresh thread runs each test. The synchronized modifier only serializes starting the
        // thread, not the test itself, so two tests can overlap.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;

                HttpURLConnection httpInternetURLConnection = null;
                HttpURLConnection httpPublicIpURLConnection = null;

                // A value of -1 for the times and code, or an empty IP and redirect, means that
                // step was never reached. The final result carries whatever the last attempt left
                // here.
                String publicIp = "";
                long responseTime = -1;
                long dnsTime = -1;
                long dnsStartTime;
                int retries = 0;
                int responseCode = -1;
                String redirectUrl = "";

                // Up to three attempts, each preceded by a one-second sleep. Only ConnectException
                // and UnknownHostException lead to another attempt. For example, two refused
                // connections followed by a success take about three seconds of sleep, and the
                // result holds the third attempt's values.
                while (retries < 3 && !success) {

                    FonLog.d(LOG_TAG, "doInBackground test retry: " + retries);

                    // Wait before each attempt.
                    try {
                        // An interrupt is only logged, and the attempt continues.
                        Thread.sleep(1000 * 1);
                    } catch (InterruptedException ex) {
                        FonLog.d(LOG_TAG, "InterruptedException", ex);
                    }

                    try {
                        URL url = new URL(internetCheckUrl);
                        // The setting torsarix.performance.checkip.url points the lookup at another host.
                        URL publicIpURL = new URL(System.getProperty("torsarix.performance.checkip.url", PUBLIC_IP_TEST_URL));

                        dnsStartTime = System.currentTimeMillis();
                        // Resolution goes through the process-wide resolver for the check URL's
                        // host, not through the bound network. dnsTime therefore measures that
                        // lookup alone.
                        InetAddress inetAddress = InetAddress.getByName(Uri.parse(internetCheckUrl).getHost());

                        FonLog.d(LOG_TAG, "InetAddress: " + inetAddress);
                        dnsTime = System.currentTimeMillis() - dnsStartTime;
                        FonLog.d(LOG_TAG, "DnsTime: " + dnsTime);

                        long start = System.currentTimeMillis();

                        // A non-null network sends the request over that specific Wi-Fi network,
                        // bypassing the default route.
                        if (network != null) {
                            httpInternetURLConnection = (HttpURLConnection) network.openConnection(url);
                        } else {
                            httpInternetURLConnection = (HttpURLConnection) url.openConnection();
                        }

                        // Redirects are not followed, so a 3xx answer, for example from a captive
                        // portal, shows up as its own response code together with its Location
                        // header.
                        httpInternetURLConnection.setInstanceFollowRedirects(false);
                        httpInternetURLConnection.setConnectTimeout(5000);
                        httpInternetURLConnection.connect();

                        responseCode = httpInternetURLConnection.getResponseCode();

                        // For any code other than 204, redirectUrl is the Location header, which
                        // is null when the header is absent. For 204 it is the URL that was
                        // requested.
                        if (responseCode != 204) {
                            redirectUrl = httpInternetURLConnection.getHeaderField("Location");
                        } else {
                            redirectUrl = httpInternetURLConnection.getURL().toString();
                        }

                        // For status 400 and above, HttpURLConnection throws here. That falls into
                        // the IOException branch, which replaces responseCode with 520 and ends
                        // the loop.
                        InputStream inputStream = httpInternetURLConnection.getInputStream();
                        // responseTime spans connecting, reading the status line and opening the
                        // body. It is measured from after DNS resolution, so lookup time is not
                        // included.
                        responseTime = System.currentTimeMillis() - start;

                        inputStream.close();
                        httpInternetURLConnection.disconnect();


                        // The public IP request uses the same routing choice as the check request,
                        // so the reported IP belongs to the path that was tested.
                        if (network != null) {
                            httpPublicIpURLConnection = (HttpURLConnection) network.openConnection(publicIpURL);
                        } else {
                            httpPublicIpURLConnection = (HttpURLConnection) publicIpURL.openConnection();
                        }

                        httpPublicIpURLConnection.setInstanceFollowRedirects(false);
                        httpPublicIpURLConnection.setConnectTimeout(5000);
                        httpPublicIpURLConnection.connect();

                        // Any status other than 200 leaves publicIp as the empty string, while the
                        // attempt still counts as successful.
                        if (httpPublicIpURLConnection.getResponseCode() == 200) {
                            InputStream ipInputStream = httpPublicIpURLConnection.getInputStream();
                            
                            if (ipInputStream != null) {
                                publicIp = IOUtils.toString(ipInputStream);
                            }

                            ipInputStream.close();
                        }

                        httpPublicIpURLConnection.disconnect();


                        // Success is set only after both requests finish without an exception;
                        // this is what ends the retry loop early.
                        success = true;

                    } catch (ConnectException ex) {
                        FonLog.e(LOG_TAG, "ConnectException", ex);
                        // 520 marks an attempt that got no usable HTTP answer. This branch and the
                        // next one allow another attempt if any remain.
                        responseCode = 520;
                    } catch (UnknownHostException e) {
                        FonLog.e(LOG_TAG, "UnknownHostException", e);
                        responseCode = 520;
                    } catch (SocketTimeoutException e) {
                        FonLog.e(LOG_TAG, "SocketTimeoutException", e);
                        responseCode = 520;
                        // A timeout stops retrying at once, and the result keeps code 520.
                        break;
                    } catch (IOException e) {
                        FonLog.e(LOG_TAG, "IOException", e);
                        // Other I/O errors are reported through onTestError and end the loop.
                        callback.onTestError(e);
                        responseCode = 520;
                        break;
                    } finally {
                        // Runs on every exit from the try block, including break, so both
                        // connections are released even when an exception interrupts the sequence.
                        if (httpInternetURLConnection != null) {
                            httpInternetURLConnection.disconnect();
                        }
                        if (httpPublicIpURLConnection != null) {
                            httpPublicIpURLConnection.disconnect();
                        }
                    }
                    retries++;
                }
                // The result is built from the values left by the last attempt made, whether that
                // attempt succeeded or failed.
                callback.onTestFinished(new ActiveTestResultImpl(dnsTime, responseTime, responseCode,
                        redirectUrl, publicIp));
            }
        }).start();
    }

    /**
     * Returns true when any network, of any type, is CONNECTED. API 21 and later walks
     * getAllNetworks; older releases fall back to getAllNetworkInfo.
     */
    private static boolean isWifiNetworkInfoConnected(final Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (connMgr != null) {
                Network[] networks = connMgr.getAllNetworks();
                // Stops at the first CONNECTED entry and returns true. A null NetworkInfo for a
                // network is skipped.
                for (Network network : networks) {
                    NetworkInfo networkInfo = connMgr.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
            }
        } else {
            if (connMgr != null) {
                NetworkInfo[] networkInfoList = connMgr.getAllNetworkInfo();
                if (networkInfoList != null) {
                    for (NetworkInfo networkInfo : networkInfoList) {
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            FonLog.d("Network", "NETWORKNAME: " + networkInfo.getTypeName());
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

}
