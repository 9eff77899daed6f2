package com.torsarix.experience.common.rules

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.app.AppCompatActivity

import com.torsarix.experience.common.R
import kotlinx.android.synthetic.main.activity_rules.*

open class RulesActivity : AppCompatActivity() {

    private var mSectionsPagerAdapter: RulesPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rules)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Create the adapter that will return a fragment for each of the
        // primary sections of the activity.
        mSectionsPagerAdapter = RulesPagerAdapter(applicationContext, supportFragmentManager)

        // Set up the ViewPager with the sections adapter.
        container.adapter = mSectionsPagerAdapter

        // Swiping a page moves the tab indicator.
        container.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabs))
        // Tapping a tab switches the page.
        tabs.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(container))

        // Also builds the tabs from the adapter's count and page titles.
        tabs.setupWithViewPager(container)
    }

}
