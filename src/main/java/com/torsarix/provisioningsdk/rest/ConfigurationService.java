/*
 * Declares the Retrofit endpoint for a client's configuration; clientId is substituted into a path
 * that resolves relative to the base URL.
 */
package com.torsarix.provisioningsdk.rest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface ConfigurationService {

    @Headers({
            "Accept: application/octet-stream, application/json"
    })
    @GET("clients/{clientId}/connection_manager_sdk_config")
    Call<ResponseBody> getConfiguration(@Path("clientId") String clientId);
}
