/*
 * Lists access pass types, giving each row one of two layouts depending on whether the balance's
 * available amount covers that type's price. getItemViewType makes this decision, and both
 * isEnabled and getView rely on it, so affordable rows accept clicks and show a buy button while
 * unaffordable rows show how much is missing. Tapping buy publishes a PassRequested for that row's
 * pass type on RxBus and logs the selection through FirebaseLogEvent. Recycling works because
 * getViewTypeCount reports both layouts, so each convertView already carries the matching holder
 * class in its tag.
 */
package com.torsarix.experience.common.passes.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.TextView

import com.torsarix.experience.common.R
import com.torsarix.experience.common.rest.model.AccessPassType
import com.torsarix.experience.common.rest.model.Balance
import com.torsarix.experience.common.rest.model.PassRequested
import com.torsarix.experience.common.util.FirebaseLogEvent
import com.torsarix.experience.common.util.RxBus
import com.torsarix.experience.common.util.Tools

import java.math.BigDecimal

import org.jetbrains.anko.sdk25.coroutines.onClick

class PassTypeListAdapter(private val accessPassType: MutableList<AccessPassType>, val balance: Balance, val mContext: Context) : BaseAdapter() {

    companion object {
        /**
         * These two values are the only ones getItemViewType returns, and they must stay between 0
         * and getViewTypeCount minus 1 for BaseAdapter recycling.
         */
        val DISABLED_VIEW = 0
        val ENABLED_VIEW = 1
    }

    override fun getCount(): Int {
        return accessPassType.size
    }

    /**
     * Must equal the number of distinct values from getItemViewType so a recycled view is only
     * reused for a row of the same layout.
     */
    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun getItemViewType(position: Int): Int {

        // Going through the string form gives an exact decimal comparison, and an equal amount
        // counts as affordable: available 50 against price 50 gives compareTo 0 and therefore
        // ENABLED_VIEW.
        return if (BigDecimal(balance.available.toString()).compareTo(accessPassType[position].price) >= 0) {
            ENABLED_VIEW
        } else { DISABLED_VIEW }
    }

    /**
     * Rows the balance cannot pay for report as disabled, so the list ignores clicks on them.
     */
    override fun isEnabled(position: Int): Boolean {
        return getItemViewType(position) == ENABLED_VIEW
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val rowType = getItemViewType(position)
        val passTypeToBind = accessPassType[position]

        if (rowType == ENABLED_VIEW){
            var holder: ViewHolder

            val view: View

            // A fresh row caches its child views in a holder stored as the view tag, so later
            // binds skip findViewById.
            if (convertView == null) {
                holder = ViewHolder()
                val inflater = LayoutInflater.from(mContext)
                view = inflater.inflate(R.layout.row_pass_type, null)
                holder.passTypeDuration = view.findViewById(R.id.passTypeDuration)
                holder.passTypePrice = view.findViewById(R.id.passTypePrice)
                holder.passTypeBuyButton = view.findViewById(R.id.passTypeBuyButton)

                view.tag = holder
            } else {
                // This cast holds because a convertView passed for an enabled row was built by the
                // branch above with a ViewHolder tag.
                holder = convertView.tag as ViewHolder
                view = convertView
            }
            // Set on each bind, so a recycled row's button buys the pass of its new position.
            holder.passTypeBuyButton!!.onClick {
                RxBus.publish(PassRequested(passTypeToBind))
                FirebaseLogEvent(mContext).datapackSelected(passTypeToBind)
            }

            holder.passTypeDuration!!.text = Tools.durationMillisToPrettyString(passTypeToBind.duration)
            holder.passTypePrice!!.text = Tools.formatCurrencyAmount(passTypeToBind.currency, passTypeToBind.price!!, false)

            return view

        } else if (rowType == DISABLED_VIEW) {
            var holder: ViewHolderDisabled

            val view: View

            if (convertView == null) {
                holder = ViewHolderDisabled()
                val inflater = LayoutInflater.from(mContext)
                view = inflater.inflate(R.layout.row_pass_type_disabled, null)
                holder.passTypeDuration = view.findViewById(R.id.passTypeDuration)
                holder.passTypePrice = view.findViewById(R.id.passTypePrice)
                holder.passTypeMoneyRemaining = view.findViewById(R.id.passTypeMoneyRemaining)
                view.tag = holder
            } else {
                // The same view type pairing guarantees a ViewHolderDisabled tag here.
                holder = convertView.tag as ViewHolderDisabled
                view = convertView
            }

            holder.passTypeDuration!!.text = Tools.durationMillisToPrettyString(passTypeToBind.duration)
            holder.passTypePrice!!.text = Tools.formatCurrencyAmount(passTypeToBind.currency, passTypeToBind.price!!, false)
            // The shortfall is price minus available: price 100 with available 30 gives 70,
            // formatted in the pass's currency and placed into the string resource's format
            // argument.
            holder.passTypeMoneyRemaining!!.text = String.format(mContext.getString(R.string.send_via_mpesa),
                    Tools.formatCurrencyAmount(passTypeToBind.currency, passTypeToBind.price!!.subtract(BigDecimal(balance.available.toString())), false))
            return view
        }

        // Reached only if rowType matches neither constant, which getItemViewType never produces.
        return convertView!!
    }

    // Include all components that must be queried/set/derived from based on a single row view
    private class ViewHolder {
        internal var passTypeDuration: TextView? = null
        internal var passTypePrice: TextView? = null
        internal var passTypeBuyButton: Button? = null
    }

    // Include all components that must be queried/set/derived from based on a single row view
    private class ViewHolderDisabled {
        internal var passTypeDuration: TextView? = null
        internal var passTypePrice: TextView? = null
        internal var passTypeMoneyRemaining: TextView? = null
    }

    /**
     * Rows are bound in getView directly from accessPassType by position, so this method and
     * getItemId return fixed values.
     */
    override fun getItem(i: Int): Any? {
        return null
    }

    override fun getItemId(i: Int): Long {
        return 0
    }

}
