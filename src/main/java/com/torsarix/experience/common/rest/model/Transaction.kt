/*
 * Holds one transaction record; every property except subcategory has a default, and currency
 * defaults to the ISO 4217 code KES through Currency.getInstance.
 */
package com.torsarix.experience.common.rest.model

import com.torsarix.experience.common.rest.model.enums.TransactionSubcategory
import java.util.Currency

data class Transaction(
    val category: String = "",
    val subcategory: TransactionSubcategory?,
    val id: Long = 0L,
    val date: Long = 0,
    val amount: Float = 0F,
    val currency: Currency = Currency.getInstance("KES"),
    val description: String = "",
    val total: Float = 0F
)
