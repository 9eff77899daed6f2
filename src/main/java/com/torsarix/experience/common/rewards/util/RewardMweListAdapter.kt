/*
 * Binds a list of rewards to list-view rows, one row per reward, each showing name, date, reward
 * amount and referees' revenue. getView inflates row_reward_mwe only when no recycled view is
 * given and caches its four text views in a ViewHolder set as the view's tag. Recycled views hand
 * that holder back through the tag, so the findViewById lookups are not repeated. Both amounts are
 * formatted in the reward's own currency through Tools.formatCurrencyAmount, with false as the
 * last argument.
 */
package com.torsarix.experience.common.rewards.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.torsarix.experience.common.R
import com.torsarix.experience.common.rest.model.Reward
import com.torsarix.experience.common.util.Tools

class RewardMweListAdapter(private val rewards: List<Reward>, val context: Context) : BaseAdapter() {

    override fun getCount(): Int {
        return rewards.size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val reward = rewards[position]

        val holder: ViewHolder
        val view: View

        if (convertView == null) {
            holder = ViewHolder()

            view = LayoutInflater.from(context).inflate(R.layout.row_reward_mwe, null)
            holder.rewardName = view.findViewById(R.id.rewardName)
            holder.rewardDate = view.findViewById(R.id.rewardDate)
            holder.rewardAmount = view.findViewById(R.id.rewardAmount)
            holder.rewardReferralsAmount = view.findViewById(R.id.rewardReferralsAmount)


            //set the holder to the tag of the view
            view.tag = holder
        } else {
            view = convertView
            // This cast holds only because every row passed back here was built in the branch
            // above; a view with any other tag would fail it.
            holder = convertView.tag as ViewHolder
        }

        holder.rewardName!!.text = reward.name
        holder.rewardDate!!.text = Tools.timestampToDateString(reward.date)
        holder.rewardAmount!!.text = Tools.formatCurrencyAmount(reward.currency, reward.amount, false)
        // The referees' revenue uses the reward's currency, because it has no separate currency
        // field.
        holder.rewardReferralsAmount!!.text = Tools.formatCurrencyAmount(reward.currency, reward.refereesRevenue, false)
        return view
    }

    //our View Holder
    private class ViewHolder {
        internal var rewardName: TextView? = null
        internal var rewardDate: TextView? = null
        internal var rewardAmount: TextView? = null
        internal var rewardReferralsAmount: TextView? = null
    }
}
