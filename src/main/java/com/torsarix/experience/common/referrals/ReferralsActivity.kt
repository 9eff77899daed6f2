/*
 * Shows the user's referrals in a list, with an empty-state text when the list is empty and a
 * button that shares a referral. onCreate only wires the views. The referral data is fetched again
 * in every onResume, so the list refreshes whenever the screen comes back to the foreground. Each
 * fetched list is sorted by rank, highest first, before it is given to a new adapter.
 */
package com.torsarix.experience.common.referrals

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.TextView

import com.torsarix.experience.common.R
import com.torsarix.experience.common.referrals.util.ReferralsListAdapter
import com.torsarix.experience.common.rest.ReportServiceHelper
import com.torsarix.experience.common.rest.UserServiceHelper
import com.torsarix.experience.common.util.Tools
import com.torsarix.experience.common.util.UpEnabledAppCompatActivity

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * The referrals activity.
 */
open class ReferralsActivity : UpEnabledAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referrals)
        val listView = findViewById<ListView>(R.id.referralsListView)
        listView!!.emptyView = findViewById<TextView>(R.id.referralsEmptyTextView)
        // Sends the share report with an empty callback, so its result is ignored and the share
        // goes ahead regardless.
        findViewById<Button>(R.id.shareReferralButton).onClick {
            // report the share
            ReportServiceHelper.reportReferralShare(this@ReferralsActivity.applicationContext) {}
            // share referral
            Tools.shareReferral(this@ReferralsActivity.applicationContext)
        }
    }

    override fun onResume() {
        super.onResume()
        // Passes the root of this activity's layout, which is the first child of the content
        // frame. The !! throws if no layout has been set.
        UserServiceHelper.getReferrals(this, (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!) {
            // Lists with zero or one entry skip sorting. For ranks 1, 3, 2 the order becomes 3, 2,
            // 1.
            if (it.size > 1) {
                it.sortByDescending { it.rank }
            }
            // Replaces any adapter set by an earlier resume.
            findViewById<ListView>(R.id.referralsListView).adapter = ReferralsListAdapter(it, this)
        }
    }

}
