/*
 * Attaches a bearer token to each request made through an authenticated ApkbApiManager client, and
 * retries once with a new token when the server answers 401.
 */
package com.torsarix.qoe.enhanced.apkb.client;

import android.util.Log;

import com.torsarix.qoe.enhanced.apkb.model.ApiToken;
import com.torsarix.qoe.enhanced.util.FonLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OAuthRequestInterceptor implements Interceptor {

    private ApkbApiManager apkbApiManager;

    public OAuthRequestInterceptor(ApkbApiManager apkbApiManager) {
        this.apkbApiManager = apkbApiManager;
    }

    /**
     * Sends the request without a token when none can be obtained. An IOException is logged and
     * passed on to the caller.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Request.Builder builder = chain.request().newBuilder();

            // Uses the stored token when there is one and logs in only when none is stored.
            ApiToken apiToken = apkbApiManager.loadToken();
            if (apiToken == null) {
                FonLog.i("OAuthRequestInterceptor", "Token is null");
                apiToken = apkbApiManager.getToken();
            }
            if (apiToken != null) {
                FonLog.i("TOKEN", "Access token available");
                builder.header("Authorization", "Bearer " + apiToken.getAccessToken());

                Response response = chain.proceed(builder.build());
                // Only one retry is made: the second response is returned whatever its code.
                if (response.code() == 401) {
                    apiToken = apkbApiManager.refreshToken();
                    // A failed refresh falls back to a full login; if both fail, the original 401
                    // response is returned unchanged.
                    if (apiToken == null) {
                        Log.e("QoeOAuth", "Refresh token is null");
                        apiToken = apkbApiManager.getToken();
                    }
                    if (apiToken == null) {
                        return response;
                    }
                    // The first response must be closed before the chain proceeds again, because
                    // OkHttp refuses a new call while the previous response is still open.
                    response.close();

                    // Rebuilds from the request that was actually sent, so only the Authorization
                    // header changes.
                    return chain.proceed(response.request().newBuilder()
                            .header("Authorization", "Bearer " + apiToken.getAccessToken())
                            .build());
                }

                return response;
            }
            return chain.proceed(builder.build());
        } catch (IOException e) {
            FonLog.e("OAuthRequestInterceptor", "intercept Exception", e);
            throw e;
        }
    }

    public class TokenException extends IOException {
        public TokenException(String msg) {
            super(msg);
        }
    }

}
