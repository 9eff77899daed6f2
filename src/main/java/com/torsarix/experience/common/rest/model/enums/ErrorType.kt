/*
 * Enumerates error categories, from missing resources and validation failures to duplicated
 * entities and invalid tokens.
 */
package com.torsarix.experience.common.rest.model.enums

enum class ErrorType {
    RESOURCE_NOT_FOUND,
    VALIDATION_ERRORS,
    UNKNOWN,
    DUPLICATED_ENTITY,
    UNAUTHORIZED,
    INVALID_TOKEN
}
