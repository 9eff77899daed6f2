/*
 * Holds the user and referrer reward amounts and the RewardType for one action, read from
 * snake_case JSON keys by Gson.
 */
package com.torsarix.experience.common.rest.model

import com.torsarix.experience.common.rest.model.enums.RewardType
import com.google.gson.annotations.SerializedName

data class RewardedAction(
    @SerializedName("user_reward") val userReward: Float,
    @SerializedName("referrer_reward") val referrerReward: Float,
    @SerializedName("reward_type") val rewardType: RewardType
)
