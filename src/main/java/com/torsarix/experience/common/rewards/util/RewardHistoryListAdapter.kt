/*
 * Binds a list of payment requests to list-view rows, one row per request, reusing recycled rows
 * through a holder kept in each view's tag. getView either inflates row_payment and caches its
 * three text views in a ViewHolder, or takes that holder back from a recycled view. It then fills
 * in the status text, the last-update date and the amount. The amount's color depends on payment
 * status: green when paid, orange while pending, accepted or on process, and red on error or
 * rejection.
 */
package com.torsarix.experience.common.rewards.util

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.torsarix.experience.common.R
import com.torsarix.experience.common.rest.model.PaymentRequest
import com.torsarix.experience.common.rest.model.enums.PaymentStatus
import com.torsarix.experience.common.util.Tools

class RewardHistoryListAdapter(private val paymentRequests: List<PaymentRequest>, val context: Context) : BaseAdapter() {

    override fun getCount(): Int {
        return paymentRequests.size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val paymentRequest = paymentRequests[position]

        val holder: ViewHolder
        val view: View

        // A null convertView means there is no row to recycle. The holder must be set as the tag
        // in this branch because the else branch casts the tag back, and a view without it would
        // fail that cast.
        if (convertView == null) {
            holder = ViewHolder()

            view = LayoutInflater.from(context).inflate(R.layout.row_payment, null)
            holder.rewardHistoryName = view.findViewById(R.id.rewardHistoryName)
            holder.rewardHistoryDate = view.findViewById(R.id.rewardHistoryDate)
            holder.rewardHistoryAmount = view.findViewById(R.id.rewardHistoryAmount)

            //set the holder to the tag of the view
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }

        holder.rewardHistoryName!!.text = context.getText(paymentRequest.paymentStatus.stringId)
        holder.rewardHistoryDate!!.text = Tools.timestampToDateString(paymentRequest.lastUpdate)
        // The color is set on every bind, not only when the row is inflated. A recycled row that
        // showed a paid request in green therefore turns red when it is reused for a rejected one.
        when (paymentRequest.paymentStatus) {
            PaymentStatus.PAID -> holder.rewardHistoryAmount!!.setTextColor(ContextCompat.getColor(context, R.color.materialGreen))
            PaymentStatus.PENDING, PaymentStatus.ACCEPTED, PaymentStatus.ON_PROCESS -> holder.rewardHistoryAmount!!.setTextColor(ContextCompat.getColor(context, R.color.materialOrange))
            PaymentStatus.ERROR, PaymentStatus.REJECTED -> holder.rewardHistoryAmount!!.setTextColor(ContextCompat.getColor(context, R.color.materialRed))
        }
        holder.rewardHistoryAmount!!.text = Tools.formatCurrencyAmount(paymentRequest.currency, paymentRequest.amount, false)

        return view
    }

    //our View Holder
    private class ViewHolder {
        internal var rewardHistoryName: TextView? = null
        internal var rewardHistoryDate: TextView? = null
        internal var rewardHistoryAmount: TextView? = null
    }
}
