package com.torsarix.experience.common.rest.model.enums

/**
 * Enumerates the statuses a Role can hold: DISABLED, PENDING, VALIDATED and ACTIVE.
 */
enum class RoleStatus {
    DISABLED,
    PENDING,
    VALIDATED,
    ACTIVE
}
