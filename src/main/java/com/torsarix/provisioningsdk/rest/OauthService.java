/*
 * Declares the token endpoint as a form-encoded POST to oauth/token whose only field is
 * grant_type, with credentials supplied by an interceptor.
 */
package com.torsarix.provisioningsdk.rest;

import com.torsarix.provisioningsdk.model.OauthResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OauthService {

    @FormUrlEncoded //@BASIC AUTH REQUIRED
    @POST("oauth/token")
    Call<OauthResponse> createAccessToken(
            @Field("grant_type") String grantType
    );
}
