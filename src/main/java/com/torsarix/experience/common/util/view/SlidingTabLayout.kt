package com.torsarix.experience.common.util.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A row of tabs, one per page of a ViewPager, titled with the adapter's page titles. A tap selects
 * its page, and a bar under the tabs follows the pager as it scrolls, in the colour the
 * TabColorizer gives for the page.
 */
class SlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : HorizontalScrollView(context, attrs, defStyle) {

    /**
     * The indicator colour of each page.
     */
    interface TabColorizer {
        fun getIndicatorColor(position: Int): Int
    }

    private val tabStrip = TabStrip(context)
    private var viewPager: ViewPager? = null
    private var distributeEvenly = false
    private var tabViewLayoutId = 0
    private var tabViewTextViewId = 0

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        addView(tabStrip, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Tabs share the width equally instead of taking their own.
     */
    fun setDistributeEvenly(distributeEvenly: Boolean) {
        this.distributeEvenly = distributeEvenly
    }

    /**
     * Each tab is inflated from layoutResId, its title set on the TextView textViewId.
     */
    fun setCustomTabView(layoutResId: Int, textViewId: Int) {
        tabViewLayoutId = layoutResId
        tabViewTextViewId = textViewId
    }

    fun setCustomTabColorizer(tabColorizer: TabColorizer) {
        tabStrip.colorizer = tabColorizer
        tabStrip.invalidate()
    }

    /**
     * Builds the tabs from the pager's adapter (none without a pager or adapter) and follows its
     * page changes.
     */
    fun setViewPager(viewPager: ViewPager?) {
        tabStrip.removeAllViews()
        this.viewPager = viewPager
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(PageListener())
            populateTabStrip()
        }
    }

    private fun populateTabStrip() {
        val adapter = viewPager!!.adapter ?: return
        for (position in 0 until adapter.count) {
            val tabView = if (tabViewLayoutId != 0)
                LayoutInflater.from(context).inflate(tabViewLayoutId, tabStrip, false)
            else
                TextView(context)
            val titleView = if (tabViewTextViewId != 0) tabView.findViewById<TextView>(tabViewTextViewId) else tabView as TextView
            titleView.text = adapter.getPageTitle(position)

            if (distributeEvenly) {
                val layoutParams = tabView.layoutParams as? LinearLayout.LayoutParams
                        ?: LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT)
                layoutParams.width = 0
                layoutParams.weight = 1f
                tabView.layoutParams = layoutParams
            }
            tabView.setOnClickListener { viewPager!!.currentItem = position }
            tabView.isSelected = position == viewPager!!.currentItem
            tabStrip.addView(tabView)
        }
    }

    private fun scrollToTab(position: Int, offset: Float) {
        val tabView = tabStrip.getChildAt(position) ?: return
        scrollTo(tabView.left + (offset * tabView.width).toInt(), 0)
    }

    private inner class PageListener : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            tabStrip.onPageScrolled(position, positionOffset)
            scrollToTab(position, positionOffset)
        }

        override fun onPageSelected(position: Int) {
            for (i in 0 until tabStrip.childCount) {
                tabStrip.getChildAt(i).isSelected = i == position
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * The tabs themselves, with the indicator drawn under the selected one (sliding towards the
     * next one while the pager scrolls).
     */
    private class TabStrip(context: Context) : LinearLayout(context) {

        var colorizer: TabColorizer? = null
        private val indicatorHeight = (3 * resources.displayMetrics.density).toInt()
        private val paint = Paint()
        private var selectedPosition = 0
        private var selectionOffset = 0f

        init {
            setWillNotDraw(false)
        }

        fun onPageScrolled(position: Int, positionOffset: Float) {
            selectedPosition = position
            selectionOffset = positionOffset
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val selected = getChildAt(selectedPosition) ?: return
            var left = selected.left.toFloat()
            var right = selected.right.toFloat()
            val next = getChildAt(selectedPosition + 1)
            if (selectionOffset > 0f && next != null) {
                left += selectionOffset * (next.left - left)
                right += selectionOffset * (next.right - right)
            }
            paint.color = colorizer?.getIndicatorColor(selectedPosition) ?: 0xFFFFFFFF.toInt()
            canvas.drawRect(left, (height - indicatorHeight).toFloat(), right, height.toFloat(), paint)
        }
    }
}
