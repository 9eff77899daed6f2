package com.torsarix.experience.common.util

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torsarix.experience.common.R

/**
 * Shown in place of a screen's content when its request failed on the network.
 */
class NetworkErrorFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_network_error, container, false)
    }
}
