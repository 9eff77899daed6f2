package com.torsarix.experience.common.rest.model

import com.google.gson.annotations.SerializedName

/**
 * These are the service's understanding of a list of Actions that can be Rewarded.
 */

data class RewardedActionList(
    @SerializedName("access_pass_purchase") val accessPassPurchase: RewardedAction,
    val welcome: RewardedAction,
    @SerializedName("new_host") val newHost: RewardedAction
)
