/*
 * Shows a card that opens RulesActivity from the common package when tapped. onCreateView inflates
 * the card layout unattached, and onViewCreated sets the click handler on the CardView found in
 * it.
 */
package com.torsarix.experience.userapp.main.cards

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torsarix.experience.common.rules.RulesActivity
import com.torsarix.experience.userapp.R
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

/**
 * Show rules button card
 *
 */
class CardRulesFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.card_main_rules, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // view is the parameter: the view passed in here, never null.
        val cardRules = view!!.findViewById<CardView>(R.id.cardRules)
        cardRules.onClick {
            // Anko's Fragment startActivity builds an Intent for RulesActivity with no extras and
            // starts it.
            startActivity<RulesActivity>()
        }
    }
}
