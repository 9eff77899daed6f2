/*
 * Filter choices for wallet transactions: all, incomes only, or outcomes only.
 */
package com.torsarix.experience.common.rewards.util

enum class WalletTransactionFilter {
    ALL,
    INCOMES,
    OUTCOMES
}
