/*
 * Shows the buy-datapack card, which displays a placeholder until the host code supplies a wallet
 * balance, and whose button opens DatapacksActivity.
 */
package com.torsarix.experience.userapp.main.cards

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.torsarix.experience.common.rest.model.Balance
import com.torsarix.experience.common.util.Tools
import com.torsarix.experience.userapp.R
import com.torsarix.experience.userapp.datapacks.DatapacksActivity
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

class CardBuyDatapackExtendedFragment : Fragment() {
    companion object {
        const val TAG = "BuyDatapackExtendedFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.card_main_buy_datapack_extended, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This placeholder stays until updateWalletAmount replaces it.
        getView()!!.findViewById<TextView>(R.id.cardDatapackText)!!.text = getString(R.string.wallet_obtaining)
        getView()!!.findViewById<Button>(R.id.cardDatapackButton).onClick { startActivity<DatapacksActivity>() }
    }

    /**
     * Call this only after onViewCreated and while the view exists; before that, or after the view
     * is destroyed, getView()!! throws.
     */
    fun updateWalletAmount(balance: Balance) {
        val cardDatapackTextView = getView()!!.findViewById<TextView>(R.id.cardDatapackText)
        val walletFormat = getString(R.string.card_datapack_wallet)
        // The balance's available amount is formatted in its currency by
        // Tools.formatCurrencyAmount and inserted into the card_datapack_wallet format string.
        val walletStrFormatted = String.format(walletFormat, Tools.formatCurrencyAmount(balance.currency, balance.available, false))
        cardDatapackTextView.text = walletStrFormatted
    }
}
