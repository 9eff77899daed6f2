/*
 * Holds a role's reward amount and currency, with amount starting at zero.
 */
package com.torsarix.experience.common.rest.model

import com.torsarix.experience.common.rest.model.enums.RoleName

import java.util.Currency

data class AgentBaseReward(val id: String, val role: RoleName, var amount: Float = 0.0f, var currency: Currency)
