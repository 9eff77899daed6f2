/*
 * Shows how long the host plan subscription lasts. On each resume it asks the user service for the
 * plan's expiration time and fills the description text with either the formatted date or an
 * expired message.
 */
package com.torsarix.experience.userapp.subscription

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torsarix.experience.common.rest.UserServiceHelper
import com.torsarix.experience.common.util.Tools
import com.torsarix.experience.common.util.UpEnabledAppCompatActivity
import com.torsarix.experience.userapp.R

class RenewSubscriptionActivity : UpEnabledAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_renew_subscription)
    }

    override fun onResume() {
        super.onResume()

        // The view passed is the first child of the content frame, which is the root of the layout
        // set in onCreate; without that layout the child is null and `!!` throws.
        UserServiceHelper.getHostPlanExpiration(this, (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!) { expirationTime ->

            if (expirationTime > 0) {
                // Only values above zero reach here; zero or negative falls to the expired branch.
                val expirationDate = Tools.timestampToDateString(expirationTime)
                val descriptionTextView = findViewById<TextView>(R.id.renewSubscriptionDescription)
                val description = getString(R.string.renew_subscription_description, expirationDate)
                // The description is already filled in by getString, so this call adds no
                // arguments.
                val formattedDescription = String.format(description)

                descriptionTextView.setText(formattedDescription)
            } else {
                val descriptionTextView = findViewById<TextView>(R.id.renewSubscriptionDescription)
                descriptionTextView.setText(getString(R.string.renew_subscription_expired_description))
            }
        }
    }
}
