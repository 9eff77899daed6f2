/*
 * Models an OAuth error body; Gson maps JSON key error_description to errorDescription.
 */
package com.torsarix.experience.mweapp.rest.model

import com.google.gson.annotations.SerializedName

data class OAuthError (
    @SerializedName("error_description")
    val errorDescription: String = "Unknown Error",
    val error: String = ""
)
