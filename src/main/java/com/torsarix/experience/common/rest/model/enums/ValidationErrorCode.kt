/*
 * Enumerates the reasons a field fails validation, carried as ValidationError.code.
 */
package com.torsarix.experience.common.rest.model.enums

enum class ValidationErrorCode {
    MANDATORY_MISSING,
    CONDITIONAL_MANDATORY_MISSING,
    INVALID_FORMAT,
    INVALID_VALUE,
    DUPLICATED_ATTRIBUTE,
    PAGING_SIZE_EXCEEDED,
    PAGING_NUMBER_EXCEEDED
}
