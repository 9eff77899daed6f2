/*
 * Enumerates transaction subcategories, each holding a display string resource ID and a label;
 * @SerializedName binds each constant to its JSON value for Gson.
 */
package com.torsarix.experience.common.rest.model.enums

import com.torsarix.experience.common.R
import com.google.gson.annotations.SerializedName

/**
 * label repeats each constant's serialized name for code that works with raw strings outside Gson,
 * so keep the two in step when adding a constant.
 */
enum class TransactionSubcategory(var stringId: Int, var label: String) {
    /**
     * For example, the JSON string gift_to deserializes to GIFT_TO, whose label is also gift_to.
     */
    @SerializedName("wefi_reward")
    WEFI_REWARD(R.string.subcategory_wefi_reward, "wefi_reward"),
    @SerializedName("mpesa")
    MPESA(R.string.subcategory_mpesa, "mpesa"),
    @SerializedName("bundle_purchase")
    BUNDLE_PURCHASE(R.string.subcategory_bundle_purchase, "bundle_purchase"),
    @SerializedName("external_api")
    EXTERNAL_API(R.string.subcategory_external_api, "external_api"),
    @SerializedName("gift_to")
    GIFT_TO(R.string.subcategory_gift_to, "gift_to"),
    @SerializedName("gift_from")
    GIFT_FROM(R.string.subcategory_gift_from, "gift_from"),
    @SerializedName("gift_admin")
    GIFT_ADMIN(R.string.subcategory_gift_admin, "gift_admin"),
    @SerializedName("conversion")
    CONVERSION(R.string.subcategory_conversion, "conversion"),
    @SerializedName("mgm_bonus")
    MGM_BONUS(R.string.subcategory_mgm_bonus, "mgm_bonus"),
    @SerializedName("purchase_reversal")
    PURCHASE_REVERSAL(R.string.subcategory_purchase_reversal, "purchase_reversal"),
    @SerializedName("initial_allowance_staff")
    INITIAL_ALLOWANCE_STAFF(R.string.subcategory_initial_allowance_staff, "initial_allowance_staff"),
    @SerializedName("time_monthly_allowance")
    TIME_MONTHLY_ALLOWANCE(R.string.subcategory_time_monthly_allowance, "time_monthly_allowance"),
    /**
     * UNKNOWN reuses the generic R.string.unknown resource and is bound to the literal JSON value
     * unknown.
     */
    @SerializedName("unknown")
    UNKNOWN(R.string.unknown, "unknown")
}
