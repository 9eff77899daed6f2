/*
 * Holds an API error's code, type, description and validation errors, with defaults for missing
 * values, and builds one message for display.
 */
package com.torsarix.experience.common.rest.model

import com.torsarix.experience.common.rest.model.enums.ErrorCode
import com.torsarix.experience.common.rest.model.enums.ErrorType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ApiError(
    @Expose
    val code: ErrorCode = ErrorCode.UNKNOWN,
    @Expose
    val type: ErrorType = ErrorType.UNKNOWN,
    @Expose
    val description: String = "Unknown Error",
    @Expose
    @SerializedName("validation_errors")
    val validationErrors: List<ValidationError> = ArrayList()
) {

    /**
     * Validation error messages win and are joined with ", ", for example "a" and "b" give "a, b".
     * Otherwise the description is used, and an empty description falls back to "Unknown Error".
     */
    val errorMessage: String get() {
        return if (validationErrors.isNotEmpty())
            validationErrors.joinToString(transform = { it.message })
        else if (description.isNotEmpty())
            description
        else
            "Unknown Error"
    }
}
