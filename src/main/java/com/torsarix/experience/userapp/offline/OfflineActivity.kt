/*
 * Shows the offline layout as a plain screen with no state or logic of its own; everything else
 * comes from its base activity.
 */
package com.torsarix.experience.userapp.offline

import android.os.Bundle

import com.torsarix.experience.common.util.UpEnabledAppCompatActivity
import com.torsarix.experience.userapp.R

class OfflineActivity: UpEnabledAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline)
    }

}
