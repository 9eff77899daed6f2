/*
 * Shows the page named by the "url" extra in a WebView, with the action-bar title taken from an
 * optional "title" extra. Back first steps through the WebView's history and closes the activity
 * only when there is none left.
 */
package com.torsarix.experience.userapp.login.signup

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings

import com.torsarix.experience.common.util.UpEnabledAppCompatActivity
import com.torsarix.experience.userapp.R

import kotlinx.android.synthetic.main.activity_terms_and_conditions.*

class TermsAndConditionsActivity : UpEnabledAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_and_conditions)

        if (intent.hasExtra("title")) {
            val title = intent.getStringExtra("title")
            setupActionBar(title)
        }
        // JavaScript is on, and LOAD_NO_CACHE fetches the page again each time instead of using a
        // cached copy.
        webViewTermsAndConditions.settings.javaScriptEnabled = true
        webViewTermsAndConditions.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webViewTermsAndConditions.settings.setCacheMode(WebSettings.LOAD_NO_CACHE)

        // A fully transparent ARGB colour lets the layout's background show behind the page.
        webViewTermsAndConditions.setBackgroundColor(0x00000000)
        // Uses a hardware layer on KitKat and newer and a software layer on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webViewTermsAndConditions.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else {
            webViewTermsAndConditions.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        if (intent.hasExtra("url")) {
            webViewTermsAndConditions.loadUrl(intent.getStringExtra("url"))
        }
    }

    private fun setupActionBar(title: String) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = title
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Handles only the down event of Back, and returning true consumes it so super does not
        // also finish the activity.
        if (event != null && event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webViewTermsAndConditions.canGoBack()) webViewTermsAndConditions.goBack()
            else finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
