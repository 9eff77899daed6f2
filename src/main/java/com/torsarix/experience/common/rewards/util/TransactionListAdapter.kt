/*
 * Binds a list of transactions to list-view rows and shows a month header above the first
 * transaction of each run of same-month entries. getView reuses rows through a tag-held ViewHolder
 * and fills in the description, subcategory label, date and amount. It then compares the
 * transaction's month with the previous list entry's month to show or hide the header. Both the
 * comparison and the header text format timestamps as full month name plus year in the default
 * locale. Only adjacent entries are compared, so a month that appears in two separate runs gets
 * two headers.
 */
package com.torsarix.experience.common.rewards.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.torsarix.experience.common.R
import com.torsarix.experience.common.rest.model.Transaction
import com.torsarix.experience.common.util.Tools
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TransactionListAdapter(private val transactions: List<Transaction>, val context: Context) : BaseAdapter() {

    override fun getCount(): Int {
        return transactions.size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val transaction = transactions[position]

        val holder: ViewHolder
        val view: View

        if (convertView == null) {
            holder = ViewHolder()

            view = LayoutInflater.from(context).inflate(R.layout.row_transaction, null)
            holder.rewardName = view.findViewById(R.id.rewardName)
            holder.rewardType = view.findViewById(R.id.rewardType)
            holder.rewardDate = view.findViewById(R.id.rewardDate)
            holder.rewardAmount = view.findViewById(R.id.rewardAmount)
            holder.rowRewardHeader = view.findViewById(R.id.rowRewardHeader)
            holder.headerDate = view.findViewById(R.id.headerDate)


            //set the holder to the tag of the view
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }

        holder.rewardName!!.text = transaction.description
        // If there is no subcategory or it has no string id, the text is set to null. This clears
        // any label left over from a recycled row.
        holder.rewardType!!.text = transaction.subcategory?.stringId?.let { context.getString(it) }
        holder.rewardDate!!.text = Tools.timestampToDateString(transaction.date)
        holder.rewardAmount!!.text = Tools.formatCurrencyAmount(transaction.currency, transaction.amount, false)

        // Position 0 always gets a header, and the short-circuit keeps index -1 from being read.
        // Example: entries dated 15 March and then 2 April both get headers, while two March
        // entries in a row show a header only on the first.
        if (position == 0 || monthHasChanged(transactions[position - 1].date, transaction.date)) {
            holder.rowRewardHeader!!.visibility = View.VISIBLE
            holder.headerDate!!.text = formatHeaderDate(transaction.date)
        } else {
            // GONE must be set explicitly, since a recycled row may still show a header from an
            // earlier position.
            holder.rowRewardHeader!!.visibility = View.GONE
        }

        return view
    }

    /**
     * Compares formatted "month year" strings, so both month and year must match. January 2023 and
     * January 2024 count as a change. Formatting uses the device's default time zone.
     */
    private fun monthHasChanged(prevDate: Long, currentDate: Long): Boolean {
        val sdf = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
        val previous = Calendar.getInstance()
        previous.timeInMillis = prevDate
        val current = Calendar.getInstance()
        current.timeInMillis = currentDate

        return sdf.format(previous.time) != sdf.format(current.time)
    }

    private fun formatHeaderDate(currentDate: Long): String {
        val sdf = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
        val cal = Calendar.getInstance()
        cal.timeInMillis = currentDate
        return sdf.format(cal.time)
    }

    //our View Holder
    private class ViewHolder {
        internal var rowRewardHeader: LinearLayout? = null
        internal var headerDate: TextView? = null
        internal var rewardName: TextView? = null
        internal var rewardType: TextView? = null
        internal var rewardDate: TextView? = null
        internal var rewardAmount: TextView? = null
    }
}
