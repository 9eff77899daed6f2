package com.torsarix.experience.userapp.referrals

import com.torsarix.experience.common.referrals.ReferralsActivity
import com.torsarix.experience.userapp.fcm.PushNotificationHelper

/**
 * The referrals screen; while it is shown, the referral-validated pushes are cleared.
 */
class UserReferralsActivity : ReferralsActivity() {

    override fun onResume() {
        super.onResume()

        val pushNotificationHelper = PushNotificationHelper(this)
        pushNotificationHelper.cancel(PushNotificationHelper.WIFI_USER_VALIDATED)
        pushNotificationHelper.cancel(PushNotificationHelper.AGENT_VALIDATED)
        pushNotificationHelper.cancel(PushNotificationHelper.AP_PROVIDER_VALIDATED)
    }
}
