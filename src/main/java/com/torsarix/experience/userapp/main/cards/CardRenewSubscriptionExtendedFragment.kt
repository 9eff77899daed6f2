/*
 * Shows an expanded subscription card whose button opens RenewSubscriptionActivity. onCreateView
 * inflates the layout unattached, and onViewCreated finds the button in that view and sets the
 * click handler.
 */
package com.torsarix.experience.userapp.main.cards

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.torsarix.experience.userapp.R
import com.torsarix.experience.userapp.subscription.RenewSubscriptionActivity
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

/**
 * Renew Subscription maximised
 *
 */
class CardRenewSubscriptionExtendedFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.card_main_renew_subscription_extended, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val renewButton = view!!.findViewById<Button>(R.id.renewSubscriptionButton)
        renewButton.onClick {
            startActivity<RenewSubscriptionActivity>()
        }
    }

    companion object {
        /**
         * TAG reads CardRenewSubscriptionFragment, without Extended, unlike the class name. Any
         * lookup of this fragment by tag must use this exact value.
         */
        const val TAG = "CardRenewSubscriptionFragment"
    }
}
