/*
 * Carries five settings-related page values that Gson maps from snake_case JSON keys into
 * read-only String properties.
 */
package com.torsarix.experience.common.rest.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserSettingsPages(
    @Expose @SerializedName("settings_page") val settingsPage: String,
    @Expose @SerializedName("profile_page") val profilePage: String,
    @Expose @SerializedName("password_change_page") val passwordChangePage: String,
    @Expose @SerializedName("devices_page") val devicesPage: String,
    @Expose @SerializedName("phone_numbers_page") val phoneNumbersPage: String
)
