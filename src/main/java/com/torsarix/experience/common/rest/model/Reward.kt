/*
 * Holds one reward record; Gson maps the JSON keys campaign_id and referees_revenue onto
 * campaignId and refereesRevenue.
 */
package com.torsarix.experience.common.rest.model

import com.google.gson.annotations.SerializedName
import java.util.Currency

data class Reward(
    var name: String = "",
    val date: Long = 0,
    var amount: Float = 0F,
    var currency: Currency,
    @SerializedName("campaign_id") var campaignId: Int ? = -1,
    @SerializedName("referees_revenue") var refereesRevenue: Float = 0F,
)
