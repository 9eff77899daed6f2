/*
 * Holds a payment record for Gson: amount, account, status, currency, method and two Long
 * timestamps, with snake_case JSON keys.
 */
package com.torsarix.experience.common.rest.model

import com.torsarix.experience.common.rest.model.enums.PaymentStatus
import com.google.gson.annotations.SerializedName
import java.util.Currency

/**
 * Only paymentStatus and currency have no default, so every construction must pass them.
 */
data class PaymentRequest(
        val amount : Float = 0.toFloat(),
        @SerializedName("account_id")
        val accountId : String = "",
        @SerializedName("payment_status")
        val paymentStatus : PaymentStatus,
        @SerializedName("request_date")
        val requestDate : Long = 0L,
        val currency : Currency,
        @SerializedName("payment_method")
        val paymentMethod : String = "",
        @SerializedName("last_update")
        val lastUpdate : Long = 0L
)
