/*
 * Chooses which fragment fills passFrameLayout on every resume. An active host user gets the
 * unlimited host fragment at once. For other users, the available passes are requested, and the
 * reply picks either the unavailable fragment or the available fragment carrying the first pass. A
 * network error shows the error fragment instead.
 */
package com.torsarix.experience.common.passes

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.torsarix.experience.common.R
import com.torsarix.experience.common.rest.SalesServiceHelper
import com.torsarix.experience.common.util.NetworkErrorFragment
import com.torsarix.experience.common.util.SettingsManager
import com.torsarix.experience.common.util.Tools
import com.torsarix.experience.common.util.UpEnabledAppCompatActivity

class PassesActivity: UpEnabledAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_passes)
    }

    /**
     * Doing this on resume means the choice is made again each time the activity returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()

        if(Tools.isActiveHostUser(SettingsManager(this).user)) {
            supportFragmentManager.beginTransaction().replace(R.id.passFrameLayout, PassUnlimitedHostFragment()).commit()
        } else {
            // The first child of the content root is handed to the request helper, and it may be
            // null.
            val v = findViewById<View>(android.R.id.content)
            val parent = v as? ViewGroup

            SalesServiceHelper.getAvailablePasses(this, parent?.getChildAt(0), true, {
                // A reply arriving after the state is saved would make commit throw
                // IllegalStateException, so the reply is dropped.
                if (supportFragmentManager.isStateSaved) return@getAvailablePasses
                // An empty list and a null first entry both count as having no pass, and only the
                // first entry is ever used.
                if (it.isEmpty() || it[0] == null) {
                    supportFragmentManager.beginTransaction().replace(R.id.passFrameLayout, PassUnavailableFragment()).commit()
                } else {
                    val passAvailableFragment = PassAvailableFragment()
                    passAvailableFragment.arguments = Bundle().apply {
                        // Only the first pass is handed over, under the key "pass_available".
                        putParcelable("pass_available", it[0])
                    }

                    supportFragmentManager.beginTransaction().replace(R.id.passFrameLayout, passAvailableFragment).commit()
                }
            }, { // Network error
                if (supportFragmentManager.isStateSaved) return@getAvailablePasses
                supportFragmentManager.beginTransaction().replace(R.id.passFrameLayout, NetworkErrorFragment()).commit()
            })
        }
    }
}
