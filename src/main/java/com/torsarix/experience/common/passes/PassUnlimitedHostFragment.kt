/*
 * Shown to an active host user in place of the pass purchase screens. It inflates the unlimited
 * pass layout and makes its button share a referral.
 */
package com.torsarix.experience.common.passes

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.torsarix.experience.common.R
import com.torsarix.experience.common.util.Tools
import org.jetbrains.anko.sdk25.coroutines.onClick

class PassUnlimitedHostFragment: Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pass_unlimited, container, false)
    }

    /**
     * The button is looked up here because this.view is only set after onCreateView returns.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val sendInvitation = this.view.findViewById<Button>(R.id.shareReferralHostButton)
        sendInvitation.onClick {
            // Inside the coroutine scope `context` is the coroutine context, so the fragment getter is called explicitly
            Tools.shareReferral(getContext())
        }
    }
}
