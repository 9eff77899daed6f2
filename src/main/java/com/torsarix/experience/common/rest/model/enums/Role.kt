/*
 * Describes a role as a Gson model: its name, its status, and its creation and validation
 * timestamps held as Long values.
 */
package com.torsarix.experience.common.rest.model.enums

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps the snake_case JSON keys creation_date and validation_date onto the
 * camelCase properties.
 */
data class Role(@Expose val status: RoleStatus,
                @SerializedName("creation_date") @Expose val creationDate: Long,
                @SerializedName("validation_date") @Expose val validationDate: Long,
                @Expose val name: RoleName)
