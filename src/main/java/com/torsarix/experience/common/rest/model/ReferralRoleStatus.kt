/*
 * Pairs a role status with a validation date held as a Long, which is 0 when the constructor gets
 * none.
 */
package com.torsarix.experience.common.rest.model

import com.torsarix.experience.common.rest.model.enums.RoleStatus
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ReferralRoleStatus (
        @Expose
        var status : RoleStatus,
        @Expose @SerializedName("validation_date")
        var validationDate : Long = 0L
)
