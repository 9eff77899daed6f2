/*
 * Builds the main screen for the stored user. manageMenuToShow swaps the navigation drawer menu
 * and fills the card slots with fragments, then starts two service calls whose callbacks adjust
 * those cards. Host and wifi-user layouts share the refer, wallet, find-hotspot and rules cards; a
 * host also gets the renew-subscription card, and a wifi user gets the buy-datapack and
 * become-host cards. The string tags given to the buy and wallet cards are how the balance
 * callback finds them again.
 */
package com.torsarix.experience.userapp.main

import android.content.Context
import android.content.Intent
import android.support.design.widget.NavigationView
import android.support.v4.app.FragmentManager
import android.view.View

import com.torsarix.experience.common.rest.SalesServiceHelper
import com.torsarix.experience.common.rest.WalletServiceHelper
import com.torsarix.experience.common.util.SettingsManager
import com.torsarix.experience.common.util.Tools
import com.torsarix.experience.userapp.R
import com.torsarix.experience.userapp.main.cards.CardAvailableDatapackExtendedFragment
import com.torsarix.experience.userapp.main.cards.CardBecomeHostExtendedFragment
import com.torsarix.experience.userapp.main.cards.CardBuyDatapackExtendedFragment
import com.torsarix.experience.userapp.main.cards.CardFindHotspotFragment
import com.torsarix.experience.userapp.main.cards.CardReferUserExtendedFragment
import com.torsarix.experience.userapp.main.cards.CardRenewSubscriptionExtendedFragment
import com.torsarix.experience.userapp.main.cards.CardRulesFragment
import com.torsarix.experience.userapp.main.cards.CardWalletExtendedFragment
import com.torsarix.experience.userapp.offline.OfflineActivity
import com.torsarix.experience.userapp.util.UserSettingsManager

import org.jetbrains.anko.intentFor

object MainTools {

    fun manageMenuToShow(view: View, context: Context,
                         supportFragmentManager: FragmentManager, nav_view: NavigationView) {

        val userSettingsManager = UserSettingsManager(context)
        val user = userSettingsManager.user
        // inflateMenu adds to the existing menu, so clearing first keeps menus from stacking. With
        // no stored user the drawer stays empty and no cards are placed.
        nav_view!!.menu.clear()

        if (user != null) {
            // The host test reads SettingsManager's user, not the UserSettingsManager user checked
            // just above.
            if (Tools.isActiveHostUser(SettingsManager(context).user)) {
                nav_view!!.inflateMenu(R.menu.activity_main_drawer_host)
                val fragmentManager = supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                // commitAllowingStateLoss does not throw if the activity has already saved its
                // state, but this card set can then be lost when the activity is restored.
                fragmentTransaction.replace(R.id.mainCardLinearLayoutRefer, CardReferUserExtendedFragment())
                        .replace(R.id.mainCardLinearLayoutRenewSubscription, CardRenewSubscriptionExtendedFragment())
                        .replace(R.id.mainCardLinearLayoutWallet, CardWalletExtendedFragment(), "CardWalletExtendedFragment")
                        .replace(R.id.mainCardLinearLayoutFindHotspot, CardFindHotspotFragment())
                        .replace(R.id.mainCardLinearLayoutRules, CardRulesFragment())
                        .commitAllowingStateLoss()
            } else {
                nav_view!!.inflateMenu(R.menu.activity_main_drawer_wifi_user)
                val fragmentManager = supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                // The buy card takes the priority slot under the tag that the balance callback
                // looks up.
                fragmentTransaction.replace(R.id.mainCardLinearLayoutPriority, CardBuyDatapackExtendedFragment(), "BuyDatapackExtendedFragment")
                        .replace(R.id.mainCardLinearLayoutRefer, CardReferUserExtendedFragment())
                        .replace(R.id.mainCardLinearLayoutBecomeHost, CardBecomeHostExtendedFragment())
                        .replace(R.id.mainCardLinearLayoutWallet, CardWalletExtendedFragment(), "CardWalletExtendedFragment")
                        .replace(R.id.mainCardLinearLayoutFindHotspot, CardFindHotspotFragment())
                        .replace(R.id.mainCardLinearLayoutRules, CardRulesFragment())
                        .commitAllowingStateLoss()
            }
        }

        // This runs whether or not a user exists. A non-null first pass replaces whatever card is
        // in the priority slot, and a failure sends the user to the offline screen.
        SalesServiceHelper.getAvailablePasses(context, view, false, { passes ->
            if (passes.isNotEmpty() && passes[0] != null) {
                val fragmentManager = supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.mainCardLinearLayoutPriority, CardAvailableDatapackExtendedFragment().newInstance(passes[0]!!), CardAvailableDatapackExtendedFragment.TAG)
                        .commitAllowingStateLoss()
            }
        }, {
            val intent = context.intentFor<OfflineActivity>()
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        })
        WalletServiceHelper.getBalance(context, view, false) { balance ->
            val buyFragment = supportFragmentManager.findFragmentByTag("BuyDatapackExtendedFragment")
            val walletFragment = supportFragmentManager.findFragmentByTag("CardWalletExtendedFragment")

            if (buyFragment != null) {
                (buyFragment as CardBuyDatapackExtendedFragment).updateWalletAmount(balance)
            }
            if (walletFragment != null) {
                (walletFragment as CardWalletExtendedFragment).updateWalletAmount(balance)
            }
        }
        // Commits are queued, and this call runs them now rather than on a later main-thread pass.
        supportFragmentManager.executePendingTransactions()
    }
}
