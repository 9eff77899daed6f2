/*
 * Inflates a loading indicator layout into a root view group and later removes it. Show and hide
 * need the same root, which must be a ViewGroup or the cast throws, and a null root is ignored.
 */
package com.torsarix.experience.common.util.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.torsarix.experience.common.R
import com.wang.avi.AVLoadingIndicatorView

object AVLoadingIndicatorHelper {
    fun showLoadingIndicator(context: Context, root: View?) {
        if (root == null) return

        LayoutInflater.from(context)
                .inflate(R.layout.loading_indicator_view, root as ViewGroup, true)
                .findViewById<AVLoadingIndicatorView>(R.id.av_loading_indicator_view)
                .smoothToShow()
    }

    fun hideLoadingIndicator(root: View?) {
        if (root == null) return

        (root as ViewGroup).removeView(root.findViewById(R.id.relative_layout_avi))
    }
}
