/*
 * Shows a list of wallet transactions, chosen by a WalletTransactionFilter stored in the
 * fragment's arguments. newInstance packs the filter into a Bundle under
 * "reward_transaction_filter". On every resume, loadBaseRewardList reads the filter and asks
 * WalletServiceHelper for the matching transactions. The callback then binds them to baseListView
 * through a TransactionListAdapter. onViewCreated links that list to a text view that ListView
 * shows while it has no rows.
 */
package com.torsarix.experience.common.rewards

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.torsarix.experience.common.R
import com.torsarix.experience.common.rest.WalletServiceHelper
import com.torsarix.experience.common.rest.model.Transaction
import com.torsarix.experience.common.rewards.util.TransactionListAdapter
import com.torsarix.experience.common.rewards.util.WalletTransactionFilter

class BaseRewardFragment : Fragment() {


    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_base_reward, container, false)

    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ListView shows the empty view whenever its adapter is null or empty, so the text is
        // visible until data arrives and also when no transactions come back.
        getView()!!.findViewById<ListView>(R.id.baseListView).emptyView = getView()!!.findViewById<TextView>(R.id.baseEmptyTextView)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the request is repeated each time the fragment returns.
        loadBaseRewardList()
    }

    fun loadBaseRewardList() {
        // Requires arguments carrying this key, as set by newInstance; without them the !! throws.
        val rewardTransactionFilter = arguments!!.getSerializable("reward_transaction_filter") as WalletTransactionFilter
        when (rewardTransactionFilter) {
            // ALL calls getCreditTransactions and INCOMES calls getCreditRewardsTransactions. Both
            // pass the current view and false, and both fill the same list.
            WalletTransactionFilter.ALL -> WalletServiceHelper.getCreditTransactions(context, view!!, false) { transactions : ArrayList<Transaction> ->
                if (isAdded) {
                    val rewardListView = view!!.findViewById<ListView>(R.id.baseListView)
                    rewardListView.adapter = TransactionListAdapter(transactions, context)
                }
            }
            WalletTransactionFilter.INCOMES -> WalletServiceHelper.getCreditRewardsTransactions(context, view!!, false) { transactions : ArrayList<Transaction> ->
                if (isAdded) {
                    val rewardListView = view!!.findViewById<ListView>(R.id.baseListView)
                    rewardListView.adapter = TransactionListAdapter(transactions, context)
                }
            }
            WalletTransactionFilter.OUTCOMES -> TODO()
        }

    }

    /**
     * Called on an existing instance. It returns a separate new fragment whose arguments hold the
     * filter under the key that loadBaseRewardList reads.
     */
    fun newInstance(walletTransactionFilter: WalletTransactionFilter): BaseRewardFragment {

        val args = Bundle()

        args.putSerializable("reward_transaction_filter", walletTransactionFilter)
        val fragment = BaseRewardFragment()
        fragment.arguments = args
        return fragment
    }
}
