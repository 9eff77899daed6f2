/*
 * Supplies a provisioning token, returning the copy saved in shared preferences unless a refresh
 * is requested. Otherwise it fetches a new token over the network with the client id, secret and
 * URL given at construction, and saves it for later calls.
 */
package com.torsarix.provisioningsdk.manager;

import android.content.Context;

import com.torsarix.connectivity.android.exceptions.NoConnectivityException;
import com.torsarix.connectivity.android.util.api.NetworkUtil;
import com.torsarix.provisioningsdk.rest.OauthClient;

public final class ProvisioningTokenManager {
    private SharedPreferencesManager preferencesManager;
    private String clientId;
    private String clientSecret;
    private String provisioningUrl;
    private Context context;

    public ProvisioningTokenManager(Context context, String clientId, String clientSecret, String provisioningUrl) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.provisioningUrl = provisioningUrl;
        this.context = context;
        preferencesManager = new SharedPreferencesManager(context);
    }

    /**
     * When refreshAccessToken is false and a token is saved, it is returned without any
     * connectivity check. Every other path needs the device to be online, or
     * NoConnectivityException is thrown before any fetch. A null fetch result is returned as null
     * and is not saved.
     */
    public final String getProvisioningToken(boolean refreshAccessToken) throws NoConnectivityException {
        String token = null;
        if (!refreshAccessToken) {
            token = preferencesManager.loadProvisioningToken();
            if (token != null) {
                return token;
            }
        }
        if (!NetworkUtil.isOnline(context)) {
            throw new NoConnectivityException();
        }
        token = OauthClient.fetchAccessToken(clientId, clientSecret, provisioningUrl);
        if (token != null) {
            preferencesManager.saveProvisiongToken(token);
            return token;
        } else {
            return null;
        }
    }
}
