/*
 * Shows the screen for a user without a pass. It fetches the wallet balance, then the pass types,
 * and fills a list whose height is set to the sum of its rows. The pass type request starts only
 * after the balance arrives, because the list adapter is built with that balance. The RxBus
 * subscription is opened in onCreate and disposed in onDestroy, and for each PassRequested event
 * it starts a data pack purchase for the requested type.
 */
package com.torsarix.experience.common.passes

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import io.reactivex.disposables.Disposable
import com.torsarix.experience.common.R
import com.torsarix.experience.common.rest.SalesServiceHelper
import com.torsarix.experience.common.rest.WalletServiceHelper
import com.torsarix.experience.common.rest.model.AccessPassType
import com.torsarix.experience.common.rest.model.PassRequested
import com.torsarix.experience.common.passes.util.PassTypeListAdapter
import com.torsarix.experience.common.util.FirebaseLogEvent
import com.torsarix.experience.common.util.RxBus
import com.torsarix.experience.common.util.Tools
import org.jetbrains.anko.sdk25.coroutines.onClick

open class PassUnavailableFragment: Fragment() {

    /**
     * Replaced by the fetched list when the pass types arrive, and the adapter is given this same
     * list.
     */
    var passTypes = ArrayList<AccessPassType>()

    /**
     * Disposed and cleared in onDestroy so that bus events stop reaching the fragment once it is
     * destroyed.
     */
    private var passRequestedDisposable: Disposable? = null

    override fun onDestroy() {
        passRequestedDisposable?.dispose()
        passRequestedDisposable = null
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listenPassRequestedEvent()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pass_unavailable, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        WalletServiceHelper.getBalance(context, view!!, true, { balance ->
            if(isAdded) {
                val balanceView = this.view.findViewById<TextView>(R.id.passUnavailableBalanceAmount)
                val balanceAmount = getString(R.string.rewards_balance).format(Tools.formatCurrencyAmount(balance.currency, balance.available, false))
                balanceView.text = balanceAmount

                // Nested inside the balance callback so that `balance` is in scope for the
                // adapter.
                SalesServiceHelper.getPassTypes(context, view!!, true, { passTypes ->
                    if(isAdded) {
                        this.passTypes = passTypes
                        this.view.findViewById<ListView>(R.id.passTypeListView).adapter = PassTypeListAdapter(this.passTypes, balance, context)
                        // Runs after the adapter is set, because it measures the adapter's rows
                        // and returns at once when there is no adapter.
                        this.view.findViewById<ListView>(R.id.passTypeListView).setListViewHeightBasedOnChildren()

                        FirebaseLogEvent(context).datapacksListed()
                    }
                })
            }
        })

        val sendInvitation = this.view.findViewById<Button>(R.id.passUnavailableSendInvitation)
        sendInvitation.onClick {
            // Inside the coroutine scope `context` is the coroutine context, so the fragment getter is called explicitly
            Tools.shareReferral(getContext())
        }
    }

    private fun listenPassRequestedEvent() {
        passRequestedDisposable = RxBus.listen(PassRequested::class.java)
                .subscribe({
                    // Passes the fragment's view and the event's pass type to the purchase flow.
                    Tools.buyDataPack(context, view!!, it.accessPassType)
                },{
                    Log.e(PassUnavailableFragment::class.java.simpleName, it.toString())
                })
    }

    /**
     * Sums the list's padding, each row's measured height and the dividers, then writes the result
     * as the list's layout height. For example, three 100 px rows, 8 px top and bottom padding and
     * a 2 px divider give 316 + 2 × 2 = 320 px.
     */
    fun ListView.setListViewHeightBasedOnChildren() {
        val listAdapter = adapter ?: return

        var totalHeight = paddingTop + paddingBottom
        for(i in 0 until listAdapter.count) {
            // Each row is built fresh, with no recycled view.
            var listItem = listAdapter.getView(i, null, this)
            if (listItem is ViewGroup) {
                listItem.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            }

            // A spec of 0 is UNSPECIFIED in both directions, so each row reports its natural size.
            listItem.measure(0, 0)
            totalHeight += listItem.measuredHeight
        }

        val params = layoutParams
        // There are count − 1 dividers between rows, and maxOf keeps that at 0 for an empty list.
        params.height = totalHeight + (dividerHeight * maxOf(listAdapter.count - 1, 0))
        layoutParams = params
    }
}
