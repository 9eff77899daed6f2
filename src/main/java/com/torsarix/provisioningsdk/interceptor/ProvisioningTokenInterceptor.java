package com.torsarix.provisioningsdk.interceptor;

import com.torsarix.connectivity.android.exceptions.NoConnectivityException;
import com.torsarix.provisioningsdk.api.ProvisioningApiImpl;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the provisioning token (fetched when none is stored) as a Bearer token to each request.
 */
public class ProvisioningTokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String token;
        try {
            token = ProvisioningApiImpl.getInstance().getProvisioningTokenServiceManager().getProvisioningToken(false);
        } catch (NoConnectivityException e) {
            throw new IOException(e);
        }
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer " + token).build());
    }
}
