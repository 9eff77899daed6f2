/*
 * Pairs a currency with a RewardedActionList.
 */
package com.torsarix.experience.common.rest.model

import java.util.Currency

data class RewardedActions(
    val currency: Currency,
    val actions: RewardedActionList
)
