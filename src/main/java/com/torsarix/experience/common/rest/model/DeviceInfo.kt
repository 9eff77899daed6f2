/*
 * Describes the device: os defaults to Android, the serial number may be null, and two fields use
 * snake_case keys.
 */
package com.torsarix.experience.common.rest.model

import com.google.gson.annotations.SerializedName

data class DeviceInfo(
    val os: String = "Android",
    val manufacturer: String,
    val model: String,
    @SerializedName("os_version")val osVersion: String,
    @SerializedName("serial_number")val serialNumber: String?
)
