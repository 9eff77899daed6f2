/*
 * Enumerates reward kinds, each carrying a lowercase label that matches its constant name.
 */
package com.torsarix.experience.common.rest.model.enums

enum class RewardType(val label: String) {
    FIXED_AMOUNT("fixed_amount"),
    PERCENTAGE("percentage")
}
