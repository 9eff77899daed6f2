/*
 * Hosts the hotspot map by adding a MapFragment to frameLayout, and manages a card shown when the
 * user has no available pass. For users Tools does not count as active hosts, checkPasses asks
 * SalesServiceHelper for passes, then adds the card to mainLayoutPriority or removes one already
 * shown.
 */
package com.torsarix.experience.userapp.map

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.torsarix.experience.common.rest.SalesServiceHelper
import com.torsarix.experience.common.util.Tools
import com.torsarix.experience.common.util.UpEnabledAppCompatActivity
import com.torsarix.experience.userapp.R
import com.torsarix.experience.userapp.map.cards.CardNoPassFragment
import com.torsarix.experience.userapp.util.UserSettingsManager

/**
 * Hotspot locations activity.
 */
class MapActivity : UpEnabledAppCompatActivity() {
    private val mapFragment = MapFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)

        // A null bundle means a fresh start; after recreation the fragment manager restores the
        // earlier fragment, so adding it again would stack a second map.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.frameLayout, mapFragment, MapFragment.TAG)
                    .commit()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The existing card is looked up before the request is sent, and the callback acts on that
     * earlier lookup.
     */
    private fun checkPasses() {
        //Find already shown card (if it exists)
        val cardFragment = supportFragmentManager.findFragmentByTag(CardNoPassFragment.TAG)

        //Check if user is already on hotspot it will not show but card
        val user = UserSettingsManager(this).user
        if (!Tools.isActiveHostUser(user)) {
            val rootView: View = this.findViewById(android.R.id.content)
            // The passes request is given the first child of the content root; the !! throws if
            // that root is not a ViewGroup or has no child.
            val mainView = (rootView as? ViewGroup)?.getChildAt(0)!!
            //Check if has available pass
            SalesServiceHelper.getAvailablePasses(this, mainView, false,
                { passes ->
                    if (passes.isEmpty() || passes[0] == null) {
                        //Add card that there are not available passes
                        if (cardFragment == null) {
                            // An empty list, or a null first entry, counts as no pass; the card is
                            // added only when none is already shown, so it is never doubled.
                            supportFragmentManager
                                .beginTransaction()
                                .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                                .add(R.id.mainLayoutPriority, CardNoPassFragment(), CardNoPassFragment.TAG)
                                .commit()
                        }
                    } else {
                        //If user has available passes, remove no pass card
                        if (cardFragment != null) {
                            // Otherwise at least one pass exists, so a card shown earlier is taken
                            // off the screen.
                            supportFragmentManager.beginTransaction()
                                .remove(cardFragment)
                                .commit()
                        }
                    }
                },
                {}
            )

        }
    }

}
