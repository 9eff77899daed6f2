/*
 * Describes four runtime permissions as singleton objects of a sealed class, each pairing a
 * manifest permission name with a request code and string resource IDs for its denied and
 * rationale messages. The companion list gathers all four for iteration.
 */
package com.torsarix.experience.common.extensions

import android.Manifest
import android.support.annotation.StringRes
import com.torsarix.experience.common.R

/**
 * Each object has its own request code (7, 8, 10, 19), so a permission result can be matched back
 * to its object by code.
 */
sealed class AppPermission(
        val permissionName: String,
        val requestCode: Int,
        @StringRes val deniedMessageId: Int,
        @StringRes val explanationMessageId: Int
) {


    object ACCESS_FINE_LOCATION : AppPermission(
            Manifest.permission.ACCESS_FINE_LOCATION,
            requestCode = 7,
            deniedMessageId = R.string.permission_location_denied,
            explanationMessageId = R.string.permission_location_rationale)

    /**
     * Reuses the fine-location message strings, so both location permissions show the same text.
     */
    object ACCESS_COARSE_LOCATION : AppPermission(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            requestCode = 8,
            deniedMessageId = R.string.permission_location_denied,
            explanationMessageId = R.string.permission_location_rationale)

    object READ_PHONE_STATE : AppPermission(
            Manifest.permission.READ_PHONE_STATE,
            requestCode = 10,
            deniedMessageId = R.string.permission_read_phone_state_denied,
            explanationMessageId = R.string.permission_read_phone_state_rationale)



    object RECEIVE_SMS : AppPermission(
            Manifest.permission.RECEIVE_SMS,
            requestCode = 19,
            deniedMessageId = R.string.permission_receive_sms_denied,
            explanationMessageId = R.string.permission_receive_sms_rationale)

    companion object {
        /**
         * Built on first access, in coarse, fine, phone state, SMS order.
         */
        val permissions by lazy {
            listOf(
                    ACCESS_COARSE_LOCATION,
                    ACCESS_FINE_LOCATION,
                    READ_PHONE_STATE,
                    RECEIVE_SMS
            )
        }
    }
}
