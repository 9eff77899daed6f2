/*
 * Shows the login screen by inflating activity_login. The companion object exposes two intent
 * extra keys and a result code as constants.
 */
package com.torsarix.experience.userapp.login

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.torsarix.experience.userapp.R

class LoginActivity : AppCompatActivity(){

    companion object {
        val EXTRA_EMAIL = "extra_email"
        val EXTRA_FROM_REGISTER = "extra_from_register"

        /**
         * Custom result code 11, which differs from the standard RESULT_OK (-1) and
         * RESULT_CANCELED (0).
         */
        val RESULT_CLOSE = 11
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
    }
}
