/*
 * Shows the shared rewards screen limited to income transactions. It optionally sets the action
 * bar title from a "title" intent extra and clears the connected-reward notification on each
 * resume.
 */
package com.torsarix.experience.userapp.rewards

import android.os.Bundle
import android.view.Menu
import com.torsarix.experience.common.rewards.RewardsActivity
import com.torsarix.experience.common.rewards.util.WalletTransactionFilter
import com.torsarix.experience.userapp.fcm.PushNotificationHelper

class UserIncomeRewardsActivity : RewardsActivity() {

    /**
     * The base rewards screen uses the filter returned here to pick which wallet transactions it
     * shows.
     */
    public override fun configureRewardTransactionFilter() = WalletTransactionFilter.INCOMES

    /**
     * Skipping super means no menu the parent class might build is added; returning true with no
     * items leaves the menu empty.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent.hasExtra("title")) {
            supportActionBar?.setTitle(intent.getStringExtra("title"))
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the notification also goes away when the user returns from
        // another screen.
        PushNotificationHelper(this).cancel(PushNotificationHelper.AP_CONNECTED_REWARD)
    }
}
