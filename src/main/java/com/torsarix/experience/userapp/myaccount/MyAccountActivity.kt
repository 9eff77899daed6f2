/*
 * Account screen that fetches the user's settings pages through UserServiceHelper on every resume
 * and caches them in a field. Both change-account views open the cached profile page in a browser,
 * and the spend-history row opens UserRewardsActivity with a title.
 */
package com.torsarix.experience.userapp.myaccount

import android.os.Bundle

import com.torsarix.experience.common.rest.UserServiceHelper
import com.torsarix.experience.common.rest.model.UserSettingsPages
import com.torsarix.experience.common.util.UpEnabledAppCompatActivity
import com.torsarix.experience.userapp.R
import com.torsarix.experience.userapp.rewards.UserRewardsActivity

import kotlinx.android.synthetic.main.activity_my_account.*

import org.jetbrains.anko.browse
import org.jetbrains.anko.contentView
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class MyAccountActivity : UpEnabledAppCompatActivity() {

    /**
     * This stays null until the first fetch calls back, so change-account taps before then do
     * nothing.
     */
    private var userSettingsPages: UserSettingsPages? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_account)

        changeAccountLayout.onClick {
            openPoaAccountPage()
        }
        changeAccountButton.onClick {
            openPoaAccountPage()
        }
        spendHistoryLayout.onClick {
            startActivity<UserRewardsActivity>("title" to getString(R.string.spend_history))
        }
    }

    override fun onResume() {
        super.onResume()
        // The contentView assertion holds because setContentView ran in onCreate, which always
        // precedes onResume.
        UserServiceHelper.getMySettingsPages(this, contentView!!, false) {
            userSettingsPages = it
        }
    }

    private fun openPoaAccountPage() {
        userSettingsPages?.profilePage?.let { browse(it) }
    }
}
