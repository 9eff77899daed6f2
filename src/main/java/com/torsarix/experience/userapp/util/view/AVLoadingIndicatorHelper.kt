/*
 * Adds a loading spinner layout to a container view and later removes it again; both methods cast
 * root to ViewGroup, so passing a view that is not a group throws.
 */
package com.torsarix.experience.userapp.util.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torsarix.experience.userapp.R
import com.wang.avi.AVLoadingIndicatorView

object AVLoadingIndicatorHelper {

    fun showLoadingIndicator(context: Context, root: View) {

        val inflater = LayoutInflater.from(context)

        // With attachToRoot true, inflate returns root itself, so the lookup below searches the
        // whole container.
        val relLayAVI: View = inflater.inflate(R.layout.loading_indicator_view, root as ViewGroup, true)

        val aviLoadingIndicator = relLayAVI.findViewById<AVLoadingIndicatorView>(R.id.av_loading_indicator_view)
        aviLoadingIndicator.smoothToShow()
    }

    fun hideLoadingIndicator(root: View) {
        val viewGroup = root as ViewGroup
        val relLayAVI: View? = viewGroup.findViewById(R.id.relative_layout_avi)
        viewGroup.removeView(relLayAVI)
    }
}
