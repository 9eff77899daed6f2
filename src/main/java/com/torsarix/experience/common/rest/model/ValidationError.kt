/*
 * Holds one field-level validation failure for Gson: its ValidationErrorCode, the name of the
 * offending field, and a readable message.
 */
package com.torsarix.experience.common.rest.model

import com.torsarix.experience.common.rest.model.enums.ValidationErrorCode
import com.google.gson.annotations.Expose

data class ValidationError(@Expose val code: ValidationErrorCode,
                           @Expose val field: String,
                           @Expose val message: String)
