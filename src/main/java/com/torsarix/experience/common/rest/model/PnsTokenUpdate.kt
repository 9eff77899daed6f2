/*
 * Describes a token change for a named service and device; new_token is required, while old_token
 * may be null.
 */
package com.torsarix.experience.common.rest.model

import com.google.gson.annotations.SerializedName

class PnsTokenUpdate(
        val service: String,
        @SerializedName("new_token")
        val newToken: String,
        @SerializedName("old_token")
        val oldToken: String?,
        val device: DeviceInfo
)
