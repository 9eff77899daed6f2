package com.torsarix.qoe.enhanced.apkb.model;

import com.google.gson.annotations.SerializedName;

/**
 * The APKB API's OAuth token.
 */
public class ApiToken {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
