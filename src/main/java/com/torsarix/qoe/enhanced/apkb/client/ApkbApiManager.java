/*
 * Manages OAuth tokens and builds Retrofit clients for the access point API, with credentials and
 * tokens kept through ApiPreferencesDataSource. getReadApi(true) adds an OAuthRequestInterceptor
 * that calls back into this manager for tokens. getReadApi(false) builds a plain client, which
 * getToken and refreshToken use so that their own calls do not pass through that interceptor and
 * loop back into token fetching. Each getReadApi call builds a new Retrofit instance and HTTP
 * client from the URL stored at that moment.
 */
package com.torsarix.qoe.enhanced.apkb.client;

import android.content.Context;
import android.util.Base64;

import com.torsarix.qoe.enhanced.apkb.api.ApkbReadApi;
import com.torsarix.qoe.enhanced.apkb.datasource.ApiPreferencesDataSource;
import com.torsarix.qoe.enhanced.apkb.model.ApiCredentials;
import com.torsarix.qoe.enhanced.apkb.model.ApiToken;
import com.torsarix.qoe.enhanced.util.FonLog;

import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509ExtendedTrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApkbApiManager extends OkHttpClient {

    private static final String TAG = "APKB_MANAGER";

    /**
     * This is the persistent store shared by the token and credential methods; a saved token is
     * reused until it is refreshed or replaced.
     */
    private ApiPreferencesDataSource apiPreferencesDataSource;

    /**
     * Construction builds no HTTP client; getReadApi creates one on each call.
     */
    public ApkbApiManager(Context context) {
        super();
        apiPreferencesDataSource = new ApiPreferencesDataSource(context);
    }

    /**
     * Returns the stored token if there is one; otherwise logs in with the password grant and
     * saves the new token. A non-2xx answer or an IOException returns null, and nothing is saved.
     */
    public ApiToken getToken() {
        try {
            ApiToken apiToken = loadToken();
            // A stored token is returned as is, with no network call.
            if (apiToken == null) {
                ApkbReadApi apkbApi = getReadApi(false);

                ApiCredentials credentials = getCredentials();
                String userName = credentials.getUsername();
                String password = credentials.getPassword();
                // The client credentials go into the Basic header, while the user's name and
                // password are passed as separate arguments.
                String authValue = getAuthorization();
                Response<ApiToken> tokenResp = apkbApi.getToken(authValue, userName, password, "password").execute();
                int apkbResponseCode = tokenResp.code();
                // Any 2xx code counts as success, and the body is saved as the new token.
                if (apkbResponseCode >= 200 && apkbResponseCode <= 299) {
                    apiToken = tokenResp.body();
                    FonLog.i(TAG, "Token obtained");
                    apiPreferencesDataSource.saveToken(apiToken);
                } else {
                    // On failure apiToken is still null from the load above, so the method returns
                    // null.
                    FonLog.e(TAG, "Login failure: " + apkbResponseCode + " - " + tokenResp.message());
                    FonLog.e(TAG, "Error body: " + tokenResp.errorBody().string());
                }

            }
            return apiToken;
        } catch (IOException e) {
            FonLog.e(TAG, "getToken Exception: ", e);
        }
        return null;
    }

    /**
     * Trades the stored refresh token for a new token and saves it; when no token is stored, it
     * falls back to a full login through getToken. A non-2xx answer or an IOException gives null,
     * and the stored token is left as it was.
     */
    public ApiToken refreshToken() {
        try {
            ApiToken apiToken = loadToken();
            if (apiToken == null) {
                apiToken = getToken();
            } else {
                ApkbReadApi apkbApi = getReadApi(false);
                String authValue = getAuthorization();
                Response<ApiToken> tokenResp = apkbApi.refreshToken(authValue, "refresh_token", apiToken.getRefreshToken()).execute();
                int apkbResponseCode = tokenResp.code();
                if (apkbResponseCode >= 200 && apkbResponseCode <= 299) {
                    apiToken = tokenResp.body();
                    apiPreferencesDataSource.saveToken(apiToken);
                } else {
                    FonLog.e(TAG, "Login failure: " + apkbResponseCode + " - " + tokenResp.message());
                    FonLog.e(TAG, "Error body: " + tokenResp.errorBody().string());
                    // Clearing the token makes the method return null, which the interceptor takes
                    // as the cue to try a full login.
                    apiToken = null;
                }
            }
            return apiToken;
        } catch (IOException e) {
            FonLog.e(TAG, "refreshToken Exception: ", e);
        }
        return null;
    }

    /**
     * Builds the Basic header from the stored client id and secret: id "a" and secret "b" give
     * "a:b", which is sent as "Basic YTpi".
     */
    private String getAuthorization() {
        ApiCredentials credentials = getCredentials();
        String str = credentials.getClientId() + ":" + credentials.getClientSecret();
        byte[] authArray = str.getBytes();
        // Standard alphabet, as HTTP Basic takes. NO_WRAP keeps the value on one line, as a header
        // needs.
        str = Base64.encodeToString(authArray, Base64.NO_WRAP);
        return "Basic " + str;
    }

    /**
     * OAuthRequestInterceptor and the token methods all read the saved token through this method.
     */
    public ApiToken loadToken() {
        return apiPreferencesDataSource.loadToken();
    }

    public ApiCredentials getCredentials() {
        return apiPreferencesDataSource.loadCredentials();
    }

    /**
     * Saved credentials take effect on the next getReadApi or token call, because each of these
     * reads them afresh.
     */
    public void setCredentials(ApiCredentials credentials) {
        apiPreferencesDataSource.saveCredentials(credentials);
    }

    /**
     * Reads the base URL from the stored credentials on every call, so a change made through
     * setCredentials applies to the next API built.
     */
    public ApkbReadApi getReadApi(boolean auth) {
        String url = getCredentials().getUrl();
        Retrofit.Builder builder = new Retrofit.Builder();
        // Release builds always use the certificate-validating client
        if ("release".equals("release")) {
            builder.baseUrl(url)
                    .client(getSafeClient(auth))
                    .addConverterFactory(GsonConverterFactory.create());
        } else {
            builder.baseUrl(url)
                    .client(getUnsafeClient(auth))
                    .addConverterFactory(GsonConverterFactory.create());
        }
        // Creates the ApkbReadApi proxy from the built Retrofit instance; the client chosen above
        // sets the timeouts and decides whether tokens are attached.
        return builder.build().create(ApkbReadApi.class);
    }

    private OkHttpClient getSafeClient(boolean auth) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Writes and reads time out after 5 seconds, and connecting times out after 8.
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder().
                        writeTimeout(5, TimeUnit.SECONDS).
                        readTimeout(5, TimeUnit.SECONDS).
                        connectTimeout(8, TimeUnit.SECONDS);
        // The OAuth interceptor is added before the logging one, so it runs first and the logger
        // sees the request with its Authorization header; at level NONE the logger writes nothing.
        if (auth) {
            okHttpClient.addInterceptor(new OAuthRequestInterceptor(this));
        }
        okHttpClient.addInterceptor(httpLoggingInterceptor);

        return okHttpClient.build();
    }

    private OkHttpClient getUnsafeClient(boolean auth) {
        try {
            // Create a trust manager that does not validate certificate chains
            final TrustManager[] trustAllCerts = new TrustManager[]{
                    new X509ExtendedTrustManager() {
                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[]{};
                        }

                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
                        }

                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
                        }
                    }
            };

            // Install the all-trusting trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());

            // Create an ssl socket factory with our all-trusting manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder builder = new OkHttpClient.Builder().
                            writeTimeout(5, TimeUnit.SECONDS).
                            readTimeout(5, TimeUnit.SECONDS).
                            sslSocketFactory(sslSocketFactory).
                            hostnameVerifier(new HostnameVerifier() {
                                @Override
                                public boolean verify(String hostname, SSLSession session) {
                                    return true;
                                }
                            }).
                            connectTimeout(8, TimeUnit.SECONDS);

            if (auth) {
                builder.addInterceptor(new OAuthRequestInterceptor(this));
            }
            builder.addInterceptor(httpLoggingInterceptor);
            return builder.build();
        } catch (Exception e) {
            FonLog.e(TAG, "getUnsafeClient", e);
            return null;
        }
    }

}
