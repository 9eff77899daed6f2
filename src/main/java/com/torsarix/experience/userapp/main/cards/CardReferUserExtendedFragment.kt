/*
 * Shows an expanded referral card with offer text and a share button that hands sharing to
 * Tools.shareReferral. onCreateView inflates the layout, and onViewCreated fills the text and sets
 * the button handler in the inflated view.
 */
package com.torsarix.experience.userapp.main.cards

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.torsarix.experience.common.util.Tools
import com.torsarix.experience.userapp.R
import org.jetbrains.anko.sdk25.coroutines.onClick
import java.util.Currency

/**
 * Refer User maximised
 *
 */
class CardReferUserExtendedFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.card_main_refer_user_extended, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val referralText = view!!.findViewById<TextView>(R.id.shareReferralText)
        // String.format puts 10.0, formatted in Kenyan shillings (ISO code KES), into the
        // placeholder of the resource pattern. Currency.getInstance throws for an unknown code.
        referralText.text = String.format(
                getString(R.string.share_referral_user_extended),
                Tools.formatCurrencyAmount(Currency.getInstance("KES"), 10.0f, false))

        val referralButton = view!!.findViewById<Button>(R.id.shareReferralUserButton)
        referralButton.onClick {
            // context!! throws if the fragment is no longer attached when the click runs.
            Tools.shareReferral(context!!)
        }
    }

    companion object {
        const val TAG = "CardReferUserExtendedFragment"
    }
}
