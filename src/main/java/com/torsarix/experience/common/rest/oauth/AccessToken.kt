package com.torsarix.experience.common.rest.oauth

import com.google.gson.annotations.SerializedName

/**
 * The token endpoint's answer, kept as JSON in SettingsManager.accessToken. expiresIn is in
 * seconds from the moment the token was stored (SettingsManager.tokenCreationTimestamp).
 */
data class AccessToken(
    @SerializedName("access_token")
    val accessToken: String = "",
    @SerializedName("token_type")
    val tokenType: String = "",
    @SerializedName("refresh_token")
    val refreshToken: String? = null,
    @SerializedName("expires_in")
    val expiresIn: Long = 0
)
