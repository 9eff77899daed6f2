package com.torsarix.qoe.enhanced.apkb.api;

import com.torsarix.qoe.enhanced.apkb.model.ApiToken;
import com.torsarix.qoe.enhanced.apkb.model.ApkbAccessPointDetails;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The APKB read API: OAuth tokens (password and refresh-token grants, HTTP Basic client) and the
 * details of access points by BSSID.
 */
public interface ApkbReadApi {

    @FormUrlEncoded
    @POST("oauth/token")
    Call<ApiToken> getToken(@Header("Authorization") String authorizationBasic,
                            @Field("username") String username,
                            @Field("password") String password,
                            @Field("grant_type") String grantType);

    @FormUrlEncoded
    @POST("oauth/token")
    Call<ApiToken> refreshToken(@Header("Authorization") String authorizationBasic,
                                @Field("grant_type") String grantType,
                                @Field("refresh_token") String refreshToken);

    @GET("accesspoints")
    Call<List<ApkbAccessPointDetails>> getAccessPointDetails(@QueryMap Map<String, String> params);
}
