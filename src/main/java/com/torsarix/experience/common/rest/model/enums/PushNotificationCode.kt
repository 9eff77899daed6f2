/*
 * Maps push notification kinds to explicit integer codes that are not consecutive, so lookups must
 * go by code rather than ordinal.
 */
package com.torsarix.experience.common.rest.model.enums

enum class PushNotificationCode(val code: Int) {
    NEW_CAMPAIGN(1),
    CAMPAIGN_EDITED(2),
    WIFI_USER_VALIDATED(11),
    AGENT_VALIDATED(12),
    AP_PROVIDER_VALIDATED(13),
    /**
     * For example, CAMPAIGN_END_REWARD has ordinal 5 but code 101.
     */
    CAMPAIGN_END_REWARD(101),
    AP_CONNECTED_REWARD(102),
}
