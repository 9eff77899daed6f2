/*
 * Wraps a single AccessPassType value in an immutable data class.
 */
package com.torsarix.experience.common.rest.model

data class PassRequested(
    val accessPassType: AccessPassType
)
