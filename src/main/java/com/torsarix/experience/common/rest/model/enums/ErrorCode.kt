/*
 * Enumerates error codes named after HTTP status reasons, plus UNKNOWN, which matches none of
 * them.
 */
package com.torsarix.experience.common.rest.model.enums

enum class ErrorCode {
    BAD_REQUEST,
    UNAUTHORIZED,
    FORBIDDEN,
    NOT_FOUND,
    METHOD_NOT_ALLOWED,
    CONFLICT,
    PRECONDITION_FAILED,
    INTERNAL_SERVER_ERROR,
    UNKNOWN
}
