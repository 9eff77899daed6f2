/*
 * Shows the rewards returned by RewardsServiceHelper.getMweRewards. The list is fetched again on
 * every resume. Once the callback delivers it, the rewards are bound to mweRewardListView through
 * a RewardMweListAdapter. onViewCreated links that list to a text view that is shown while the
 * list has no rows.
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
import com.torsarix.experience.common.rest.RewardsServiceHelper
import com.torsarix.experience.common.rest.model.Reward
import com.torsarix.experience.common.rewards.util.RewardMweListAdapter

class MweRewardFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_mwe_reward, container, false)

    }


    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ListView shows this text whenever its adapter is null or empty, which covers both the
        // time before loading finishes and an empty result.
        getView()!!.findViewById<ListView>(R.id.mweRewardListView).emptyView = getView()!!.findViewById<TextView>(R.id.mweEmptyTextView)
    }

    override fun onResume() {
        super.onResume()
        loadMweRewardList()
    }

    fun loadMweRewardList() {
        // view!! needs the fragment's view to exist; onResume runs after onViewCreated, so the
        // view is in place.
        RewardsServiceHelper.getMweRewards(context, view!!, false) { mweRewards: ArrayList<Reward> ->
            if (isAdded) {
                val rewardListView = view!!.findViewById<ListView>(R.id.mweRewardListView)
                rewardListView.adapter = RewardMweListAdapter(mweRewards, context)
            }
        }
    }

}
