/*
 * Shows the find-hotspot screen; clicking the findHotspotOnMap view opens MapActivity.
 */
package com.torsarix.experience.userapp.map

import android.os.Bundle
import com.torsarix.experience.common.util.UpEnabledAppCompatActivity
import com.torsarix.experience.userapp.R
import kotlinx.android.synthetic.main.activity_find_hotspot.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class FindHotspotActivity : UpEnabledAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_hotspot)

        // Anko's coroutine onClick runs this handler as a coroutine on the UI thread.
        findHotspotOnMap.onClick { startActivity<MapActivity>() }
    }
}
