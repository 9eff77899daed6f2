/*
 * Obtains an OAuth access token with the client-credentials grant. fetchAccessToken builds an
 * OauthService whose requests carry the consumer key and secret as basic auth, posts
 * synchronously, and returns the token string. A failed status, an empty body or any exception is
 * logged and yields null.
 */
package com.torsarix.provisioningsdk.rest;

import android.support.annotation.NonNull;

import com.torsarix.connectivity.android.util.log.FonLog;
import com.torsarix.provisioningsdk.model.OauthResponse;

import retrofit2.Call;
import retrofit2.Response;

public class OauthClient {

    private static final Class logClass = OauthClient.class;

    private OauthClient() {
    }

    /**
     * Fetch a client token.
     *
     * @param consumerKey    application consumer key
     * @param consumerSecret application consumer secret
     * @param b2cEndPoint    base URL of the token service
     * @return A string representation of the access token.
     */
    public static String fetchAccessToken(
            @NonNull String consumerKey,
            @NonNull String consumerSecret,
            @NonNull String b2cEndPoint) {
        OauthService service = RetrofitFactory.createOauthService(
                consumerKey,
                consumerSecret,
                b2cEndPoint,
                RetrofitFactory.ConverterType.GSON);
        if (service != null) {
            // The grant type is the fixed value client_credentials; the key and secret travel in
            // the basic-auth interceptor's header, not in the form.
            Call<OauthResponse> call = service.createAccessToken("client_credentials");
            try {
                Response<OauthResponse> response = call.execute();
                if (response != null && response.isSuccessful()) {
                    OauthResponse oauthResponse = response.body();
                    if (oauthResponse != null) {
                        return oauthResponse.getAccessToken();
                    }
                }
                // Reached only when no token was returned; the server's error body is logged when
                // present.
                FonLog.printDebug(logClass, "OAUTH_SVC", response.errorBody() != null ? response.errorBody().string() : "createAccessToken Error");
            } catch (Exception e) {
                FonLog.printError(logClass, "OAUTH_SVC", "createAccessToken Exception", e);
            }
        }
        return null;
    }
}
