/*
 * Binds each Referral to a row_referral row. Rows are recycled through a ViewHolder kept in the
 * view's tag, so findViewById runs only when a row is first inflated. Each row shows the username
 * and one of two states. A check icon appears when either the wifiUser or the apProvider role is
 * VALIDATED or PENDING. Otherwise a resend button appears, which calls Tools.shareReferral.
 * getItem and getItemId return fixed values, so only getView and getCount expose the referral
 * data.
 */
package com.torsarix.experience.common.referrals.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.torsarix.experience.common.R
import com.torsarix.experience.common.rest.model.Referral
import com.torsarix.experience.common.rest.model.enums.RoleStatus
import com.torsarix.experience.common.util.Tools

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * The list adapter keeping the referral information.
 */
class ReferralsListAdapter(private val referrals: List<Referral>, val mContext: Context) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View?
        val referral: Referral
        val viewHolder: ViewHolder
        referral = referrals[position]
        if (convertView == null) {
            viewHolder = ViewHolder()
            view = LayoutInflater.from(mContext).inflate(R.layout.row_referral, null)
            viewHolder.referralName = view.findViewById(R.id.referralName)
            viewHolder.referralRoleStatus = view.findViewById(R.id.roleStatus)
            viewHolder.referralResendButton = view.findViewById(R.id.referralResendButton)
            // The listener is set only at inflation and does not depend on the referral, so
            // recycled rows can keep it unchanged.
            viewHolder.referralResendButton!!.onClick {
                Tools.shareReferral(mContext)
            }
            // Storing the holder lets later calls with this convertView skip the lookups above.
            view!!.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ViewHolder
            view = convertView
        }

        // Set values.
        viewHolder.referralName!!.text = referral.username
        when {
            // A role that is null makes its comparison false. If both roles are null, or neither
            // matches, the else branch runs. Every branch sets both visibilities because a
            // recycled row may still show the previous referral's state.
            referral.wifiUser?.status == RoleStatus.VALIDATED || referral.apProvider?.status == RoleStatus.VALIDATED -> {
                viewHolder.referralRoleStatus!!.visibility = View.VISIBLE
                viewHolder.referralRoleStatus!!.setImageResource(R.drawable.ic_check_24dp)
                viewHolder.referralResendButton!!.visibility = View.GONE
            }
            // Reached only when neither role is VALIDATED. It shows the same icon and hides the
            // button, as the branch above does.
            referral.wifiUser?.status == RoleStatus.PENDING || referral.apProvider?.status == RoleStatus.PENDING -> {
                viewHolder.referralRoleStatus!!.visibility = View.VISIBLE
                viewHolder.referralRoleStatus!!.setImageResource(R.drawable.ic_check_24dp)
                viewHolder.referralResendButton!!.visibility = View.GONE
            }
            else -> {
                // INVISIBLE hides the icon but keeps its space in the row.
                viewHolder.referralRoleStatus!!.visibility = View.INVISIBLE
                viewHolder.referralResendButton!!.visibility = View.VISIBLE
            }

        }
        return view
    }

    override fun getCount(): Int {
        return referrals.size
    }

    /**
     * Returns null for every position, so item lookups through the list give no referral.
     */
    override fun getItem(position: Int): Any? {
        return null
    }

    /**
     * Every row reports id 0.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Holds the three child views of one row. The fields are filled once at inflation and read
     * with !! afterwards.
     */
    private class ViewHolder {
        internal var referralName: TextView? = null
        internal var referralRoleStatus: ImageView? = null
        internal var referralResendButton: Button? = null
    }

}
