/*
 * Declares the POST and PUT endpoints on msisdns used by SimBasedIdentificationClient. Their paths
 * begin with a slash, so Retrofit resolves them from the host root and drops any path in the base
 * URL.
 */
package com.torsarix.provisioningsdk.rest;

import com.torsarix.provisioningsdk.model.swagger.SimBasedIdentification;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

@Deprecated
interface SimBasedIdentificationService {

    @Headers({
            "Content-Type: application/json"
    })
    @POST("/msisdns")
    Call<SimBasedIdentification> postCreateUser(@Body SimBasedIdentification body);

    @Headers({
            "Content-Type: application/json"
    })
    @PUT("/msisdns/{id_msisdn}")
    Call<SimBasedIdentification> putValidateUser(@Path("id_msisdn") String idMsisdn, @Body SimBasedIdentification body);

}
