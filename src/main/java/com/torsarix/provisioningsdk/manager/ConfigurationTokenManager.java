/*
 * Returns an access token for downloading configuration, caching it in SharedPreferencesManager.
 * Unless a refresh is forced, a stored token is returned with no network check. Otherwise the
 * device must be online, a token is fetched through OauthClient with the stored credentials and
 * URL, and a non-null result is saved for later calls.
 */
package com.torsarix.provisioningsdk.manager;

import android.content.Context;

import com.torsarix.connectivity.android.exceptions.NoConnectivityException;
import com.torsarix.connectivity.android.util.api.NetworkUtil;
import com.torsarix.provisioningsdk.rest.OauthClient;

public final class ConfigurationTokenManager {

    private String credentialId;
    private String configurationUrl;
    private String credentialSecret;
    private Context context;

    public SharedPreferencesManager preferencesManager;

    public ConfigurationTokenManager(Context context, String credentialId, String credentialSecret, String configurationUrl) {
        this.credentialId = credentialId;
        this.credentialSecret = credentialSecret;
        this.configurationUrl = configurationUrl;
        this.context = context;

        this.preferencesManager = new SharedPreferencesManager(context);
    }

    public final String fetchConfigurationToken(boolean forceRefresh) throws NoConnectivityException {
        // A cached token is returned as-is with no expiry check; only forceRefresh or deleting the
        // stored token makes the method fetch a new one.
        if (!forceRefresh) {
            String token = preferencesManager.loadConfigurationToken();
            if (token != null) {
                return token;
            }
        }
        // The connectivity check runs only when a fetch is needed, so an offline device with a
        // cached token still gets a token back when forceRefresh is false.
        if (!NetworkUtil.isOnline(this.context)) {
            throw new NoConnectivityException();
        }
        String token = OauthClient.fetchAccessToken(credentialId, credentialSecret, configurationUrl);
        // Only a non-null token overwrites the cache. A forced refresh that returns null leaves
        // the previously stored token in place.
        if (token != null) {
            preferencesManager.saveConfigurationToken(token);
            return token;
        }
        // Null means the OAuth fetch produced no token; nothing is written to preferences.
        return null;
    }

}
