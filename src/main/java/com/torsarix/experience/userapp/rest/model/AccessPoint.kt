package com.torsarix.experience.userapp.rest.model

/**
 * A hotspot as GET networks/aps lists it: {id, ssid, location: {latitude, longitude}}.
 */
data class AccessPoint(
    val id: Int? = null,
    val ssid: String? = null,
    val location: Location? = null
) {
    data class Location(val latitude: Double = 0.0, val longitude: Double = 0.0)
}
