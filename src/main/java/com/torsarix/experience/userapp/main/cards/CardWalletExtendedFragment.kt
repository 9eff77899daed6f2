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
import com.torsarix.experience.userapp.rewards.UserIncomeRewardsActivity
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

/**
 * Wallet summary maximised
 *
 */
class CardWalletExtendedFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.card_main_wallet_extended, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Make sure we show UI that we don't have wallet loaded
        val walletAmount = view!!.findViewById<TextView>(R.id.cardWalletAmount)
        // This placeholder stays until updateWalletAmount supplies a Balance. It is set again
        // whenever the view is recreated, so an earlier balance is not kept.
        walletAmount.text = getString(R.string.wallet_obtaining)

        val walletButton = view!!.findViewById<Button>(R.id.cardWalletButton)
        walletButton.onClick {
            startActivity<UserIncomeRewardsActivity>()
        }
    }

    /**
     * Update user wallet
     *
     * @param balance Balance object
     */
    fun updateWalletAmount(balance: Balance) {
        // view!! throws NullPointerException before the view is created or after it is
        // destroyed, so callers may update only while the view exists.
        val walletAmount = view!!.findViewById<TextView>(R.id.cardWalletAmount)
        walletAmount.text = Tools.formatCurrencyAmount(balance.currency, balance.available, false)
    }

    companion object {
        const val TAG = "CardWalletExtendedFragment"
    }
}
