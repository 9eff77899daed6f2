/*
 * Carries an amount and a payment method id, serialized under user_payment_method_id.
 */
package com.torsarix.experience.common.rest.model

import com.google.gson.annotations.SerializedName

data class NewPaymentRequest(var amount: Float, @SerializedName("user_payment_method_id")var userPaymentMethodId: Int)
