/*
 * Enumerates pass statuses; BURNING is the only constant defined.
 */
package com.torsarix.experience.common.rest.model.enums

enum class PassStatus {
    BURNING
}
