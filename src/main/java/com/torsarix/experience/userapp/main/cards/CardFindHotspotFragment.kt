/*
 * Shows a card that opens FindHotspotActivity when tapped. onCreateView inflates the card layout
 * without attaching it to the container. onViewCreated then finds the CardView in that inflated
 * view and sets its click handler.
 */
package com.torsarix.experience.userapp.main.cards

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torsarix.experience.userapp.R
import com.torsarix.experience.userapp.map.FindHotspotActivity
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

/**
 * Find Hotspot "button"
 *
 */
class CardFindHotspotFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.card_main_find_hotspot, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val cardFindHotspot = view!!.findViewById<CardView>(R.id.cardFindHotspot)
        cardFindHotspot.onClick {
            // Anko's Fragment startActivity builds an Intent for FindHotspotActivity with no
            // extras and starts it.
            startActivity<FindHotspotActivity>()
        }
    }
}
