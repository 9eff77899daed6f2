/*
 * Shows the shared rewards screen with the base class's own transaction filter, since no filter is
 * overridden. Otherwise it matches the income variant: the title comes from an optional extra and
 * the connected-reward notification is cleared on resume.
 */
package com.torsarix.experience.userapp.rewards

import android.os.Bundle
import android.view.Menu
import com.torsarix.experience.common.rewards.RewardsActivity
import com.torsarix.experience.userapp.fcm.PushNotificationHelper

/**
 * Activity for representing my rewards.
 */
class UserRewardsActivity : RewardsActivity() {

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without the extra, the action bar keeps whatever title the base class sets.
        if (intent.hasExtra("title")) {
            supportActionBar?.setTitle(intent.getStringExtra("title"))
        }
    }

    override fun onResume() {
        super.onResume()

        PushNotificationHelper(this).cancel(PushNotificationHelper.AP_CONNECTED_REWARD)
    }
}
