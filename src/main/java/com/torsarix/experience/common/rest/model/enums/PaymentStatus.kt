/*
 * Enumerates payment states and ties each one to an Android string resource for its display text.
 */
package com.torsarix.experience.common.rest.model.enums

import com.torsarix.experience.common.R

/**
 * stringId is a resource ID from R, not text, so showing it needs a Context or Resources lookup.
 */
enum class PaymentStatus(var stringId: Int) {
    PENDING(R.string.payment_status_pending),
    ACCEPTED(R.string.payment_status_accepted),
    ON_PROCESS(R.string.payment_status_on_process),
    PAID(R.string.payment_status_paid),
    ERROR(R.string.payment_status_error),
    REJECTED(R.string.payment_status_rejected)
}
