/*
 * Enumerates the two interest kinds, HOME_SERVICE and NEWSLETTER, as plain constants with no
 * attached data.
 */
package com.torsarix.experience.common.rest.model.enums

enum class InterestType {
    HOME_SERVICE,
    NEWSLETTER
}
