/*
 * Supplies the fragments and titles for the rewards ViewPager. getCount reports a single page, so
 * the pager asks only for position 0. That position is a BaseRewardFragment set up with the
 * transaction filter the activity chose. FragmentStatePagerAdapter may destroy a page's fragment
 * when it leaves view and call getItem again to recreate it.
 */
package com.torsarix.experience.common.rewards

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.torsarix.experience.common.R
import com.torsarix.experience.common.rest.model.enums.RoleName
import com.torsarix.experience.common.rewards.util.WalletTransactionFilter

class RewardsPagerAdapter(private val context: Context, fm: FragmentManager,
                          private val roleNames: Array<RoleName>,
                          private val walletTransactionFilter: WalletTransactionFilter)
    : FragmentStatePagerAdapter(fm) {

    private val NUM_ITEMS = 1

    override fun getItem(position: Int): Fragment? {
        when (position) {
            0 -> return BaseRewardFragment().newInstance(walletTransactionFilter)
            else -> return MweRewardFragment()
        }

    }

    override fun getPageTitle(position: Int): CharSequence {
        when (position) {
            0 -> return context.getString(R.string.base_rewards)
            else -> return context.getString(R.string.base_rewards)
        }
    }

    override fun getCount(): Int {
        return NUM_ITEMS
    }

}
