/*
 * Shows the agent reward rules on one page, filling three text views from the rewarded actions
 * stored by SettingsManager. onResume first draws whatever is already cached, then asks
 * RewardsServiceHelper for fresh values. Its callback saves them back through SettingsManager and
 * draws again, so displayBaseRewards only ever reads from that cache.
 */
package com.torsarix.experience.common.rules

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.torsarix.experience.common.R
import com.torsarix.experience.common.rest.RewardsServiceHelper
import com.torsarix.experience.common.util.SettingsManager
import com.torsarix.experience.common.util.Tools

class AgentRulesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_agent_rules, container, false)
    }

    override fun onResume() {
        super.onResume()
        displayBaseRewards()
        // The callback can run after the fragment has left its activity, so it checks isAdded
        // before touching activity!!, which would otherwise throw.
        RewardsServiceHelper.getRewardedActions(context!!, view!!, false, {
            if (isAdded) {
                SettingsManager(activity!!).rewardedActions = it
                this.displayBaseRewards()
            }
        })
    }

    /**
     * Reads the cached rewards again on every call. When nothing is cached or an action is
     * missing, the matching view is hidden rather than left showing old text.
     */
    fun displayBaseRewards() {
        if (isAdded) {
            val rewardedActions = SettingsManager(activity!!).rewardedActions

            // The null-safe chain also covers a missing rewardedActions or actions object, and
            // once it passes, Kotlin smart-casts the fields used below.
            if (rewardedActions?.actions?.welcome != null) {
                view!!.findViewById<TextView>(R.id.agentGeneralRulesWifiUserReward).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.agentGeneralRulesWifiUserReward).text =
                        String.format(getString(R.string.rules_agent_general_wifi_user_reward_description,
                                Tools.formatCurrencyAmount(rewardedActions.currency,
                                        rewardedActions.actions.welcome.userReward,
                                        false)))
            } else {
                // INVISIBLE rather than GONE keeps the view's space in the layout.
                view!!.findViewById<TextView>(R.id.agentGeneralRulesWifiUserReward).visibility = View.INVISIBLE
            }

            if (rewardedActions?.actions?.newHost != null) {
                view!!.findViewById<TextView>(R.id.agentGeneralRulesApProviderReward).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.agentGeneralRulesApProviderReward).text =
                        String.format(getString(R.string.rules_agent_general_ap_provider_reward_description,
                                Tools.formatCurrencyAmount(rewardedActions.currency,
                                        rewardedActions.actions.newHost.userReward,
                                        false)))
            } else {
                view!!.findViewById<TextView>(R.id.agentGeneralRulesApProviderReward).visibility = View.INVISIBLE
            }

            if (rewardedActions?.actions?.accessPassPurchase != null) {
                view!!.findViewById<TextView>(R.id.agentGeneralRulesReferralsReward).visibility = View.VISIBLE
                // The accessPassPurchase reward is scaled by 100 before formatting, so a stored
                // 0.05 is passed to formatPercentage as 5.0.
                view!!.findViewById<TextView>(R.id.agentGeneralRulesReferralsReward).text =
                        String.format(getString(R.string.rules_agent_general_referrals_reward_description),
                                Tools.formatPercentage(rewardedActions.actions.accessPassPurchase.userReward * 100.0))
            } else {
                view!!.findViewById<TextView>(R.id.agentGeneralRulesReferralsReward).visibility = View.INVISIBLE
            }
        }
    }
}
