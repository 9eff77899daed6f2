/*
 * Enumerates the two payment methods, PAYPAL and CREDIT_CARD, with no attached data.
 */
package com.torsarix.experience.common.rest.model.enums

enum class PaymentMethod {
    PAYPAL,
    CREDIT_CARD
}
