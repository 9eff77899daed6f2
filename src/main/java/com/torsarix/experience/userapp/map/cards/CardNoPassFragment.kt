/*
 * Shows a card whose only control is a buy-pass button: the fragment inflates its layout,
 * registers itself as the button's click listener once the view exists, and opens MainActivity
 * when the button is clicked.
 */
package com.torsarix.experience.userapp.map.cards

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.torsarix.experience.userapp.R
import com.torsarix.experience.userapp.main.MainActivity

import kotlinx.android.synthetic.main.card_main_no_pass.*

import org.jetbrains.anko.startActivity

class CardNoPassFragment : Fragment(), View.OnClickListener {

    companion object {
        const val TAG = "CardNoPassFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.card_main_no_pass, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This is set here because the synthetic lookup reads the fragment's view, which exists
        // only after onCreateView returns.
        buyPassButton.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when(view) {
            buyPassButton -> activity.startActivity<MainActivity>()
        }
    }

}
