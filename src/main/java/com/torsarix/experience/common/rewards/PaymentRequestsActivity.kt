/*
 * Shows the user's payment requests as a list, newest first. onCreate links an empty-state text to
 * the list, and each onResume fetches the requests again through RewardsServiceHelper and replaces
 * the list's adapter with a new RewardHistoryListAdapter, so each return to the screen starts a
 * fresh load.
 */
package com.torsarix.experience.common.rewards

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import com.torsarix.experience.common.R
import com.torsarix.experience.common.rest.RewardsServiceHelper
import com.torsarix.experience.common.rewards.util.RewardHistoryListAdapter
import com.torsarix.experience.common.util.UpEnabledAppCompatActivity

class PaymentRequestsActivity : UpEnabledAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_payment_requests)

        val listView = findViewById<ListView>(R.id.rewardsMovementsListView)
        val emptyView = findViewById<TextView>(R.id.rewardsMovementsEmptyTextView)
        // While the adapter is missing or has no items, the ListView shows this text instead of
        // rows. That covers the time before the first fetch returns.
        listView.emptyView  = emptyView
    }

    override fun onResume() {
        super.onResume()

        RewardsServiceHelper.getPaymentRequests(this, (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!, true, {paymentsList ->
            val sortedMovementResponses = paymentsList.sortedByDescending { it.lastUpdate }
            findViewById<ListView>(R.id.rewardsMovementsListView).adapter = RewardHistoryListAdapter(sortedMovementResponses, this)
        })
    }
}
