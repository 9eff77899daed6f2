/*
 * Help screen with four clickable rows. One opens an email composer addressed to a fixed support
 * address. The other three open fixed social media pages in a browser through Anko helpers.
 */
package com.torsarix.experience.userapp.support

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.torsarix.experience.common.util.UpEnabledAppCompatActivity
import com.torsarix.experience.userapp.R
import org.jetbrains.anko.browse
import org.jetbrains.anko.email

class HelpActivity : UpEnabledAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)

        // The title is optional; without it the up button is not set here and the action bar keeps
        // its default title.
        if (intent.hasExtra("title")) {
            setupActionBar(intent.getStringExtra("title"))
        }

        findViewById<TextView>(R.id.getHelpTextView).setOnClickListener {
            val emailReceiver = "help@support.example"
            email(emailReceiver)
        }

        findViewById<LinearLayout>(R.id.getHelpFacebook).setOnClickListener {
            browse("https://www.facebook.com/examplecompany/")
        }

        findViewById<LinearLayout>(R.id.getHelpTwitter).setOnClickListener {
            browse("https://twitter.com/example_company")
        }

        findViewById<LinearLayout>(R.id.getHelpInstagram).setOnClickListener {
            browse("http://instagram.com/examplecompany")
        }
    }

    /**
     * Called only when a title extra exists, so the up arrow and the title are set together.
     */
    private fun setupActionBar(title: String) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.setTitle(title)
    }
}
