/*
 * Describes a reward for a username and role: an amount, a nullable currency, and a validation
 * date read from the validation_date key.
 */
package com.torsarix.experience.common.rest.model

import com.torsarix.experience.common.rest.model.enums.RoleName
import com.google.gson.annotations.SerializedName
import java.util.Currency

data class BaseReward(var role: RoleName, @SerializedName("validation_date") var validationDate: Long, var amount: Float, var currency: Currency?, var username: String)
