package com.torsarix.experience.common.rules

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.torsarix.experience.common.R

/**
 * Holds the context only to look up page titles. The activity passes the application context here.
 */
open class RulesPagerAdapter(private val mContext: Context, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * There is a single page, so every position gets the agent rules.
     */
    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        return AgentRulesFragment()
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mContext.getString(R.string.agent)
    }

    override fun getCount(): Int {
        // Show 1 total pages.
        return 1
    }

}
