/*
 * Lets the user enter a PayPal email and save it as a payment method, either creating a new one or
 * updating an existing one. An "edit" intent extra switches to edit mode and loads the user's
 * methods, filling the field from the first one. Every text change re-validates the email and
 * enables saving only for a valid address. Creating returns the new method to the caller as the
 * "paymentMethod" extra with RESULT_OK; editing just finishes.
 */
package com.torsarix.experience.common.rewards

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.torsarix.experience.common.R
import com.torsarix.experience.common.extensions.afterTextChanged
import com.torsarix.experience.common.login.util.RegExUtil
import com.torsarix.experience.common.rest.RewardsServiceHelper
import com.torsarix.experience.common.rest.model.UserPaymentMethod
import com.torsarix.experience.common.rest.model.enums.PaymentMethod
import com.torsarix.experience.common.util.UpEnabledAppCompatActivity

class PaymentMethodActivity : UpEnabledAppCompatActivity() {
    /**
     * Only the presence of the "edit" extra matters, not its value.
     */
    private var isEditing: Boolean = false
    /**
     * Filled by the getPaymentMethod callback. Until then it is null, so saving in edit mode
     * before the list arrives creates a new method instead.
     */
    private var userPaymentMethod: UserPaymentMethod? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_method)

        if (intent.hasExtra("edit")) {
            isEditing = true
            getPaymentMethod()
        }

        findViewById<EditText>(R.id.paypalEmailEditText).afterTextChanged {
            val paypalEmail = findViewById<EditText>(R.id.paypalEmailEditText)
            val savePaypalAccountButton = findViewById<Button>(R.id.savePaypalAccountButton)
            validateEmail(paypalEmail, savePaypalAccountButton)
        }

        findViewById<Button>(R.id.savePaypalAccountButton).setOnClickListener {
            if (isEditing && userPaymentMethod != null)
                editPaymentMethod(userPaymentMethod!!)
            else
                createPaymentMethod()


        }

    }

    private fun validateEmail(editText: EditText, button: Button) {
        // NULL, EMPTY and NOT_PASSED_REGEX all show the same error and disable saving; only OK
        // clears the error and enables the button.
        when (RegExUtil.checkEmail(editText.text.toString())) {
            RegExUtil.EMAIL_CHECKS.NULL, RegExUtil.EMAIL_CHECKS.EMPTY, RegExUtil.EMAIL_CHECKS.NOT_PASSED_REGEX -> {
                editText.error = resources.getString(R.string.invalid_email_error)
                button.isEnabled = false
            }
            RegExUtil.EMAIL_CHECKS.OK -> {
                editText.error = null
                button.isEnabled = true
            }
        }
    }

    private fun getPaymentMethod() {
        RewardsServiceHelper.listPaymentMethods(this, (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!) { userPaymentMethods: ArrayList<UserPaymentMethod> ->
            if (userPaymentMethods.isNotEmpty()){
                userPaymentMethod = userPaymentMethods[0]
                findViewById<EditText>(R.id.paypalEmailEditText).setText(userPaymentMethods[0].accountId)

            }
        }
    }


    private fun createPaymentMethod() {
        RewardsServiceHelper.createPaymentMethod(this,
                (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!,
                UserPaymentMethod(paymentMethod = PaymentMethod.PAYPAL,
                        accountId = findViewById<EditText>(R.id.paypalEmailEditText).text.toString())) {
            val returnIntent = Intent()
            // "it" is the value the helper passes to the callback, returned to the caller as the
            // result.
            returnIntent.putExtra("paymentMethod", it)
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
    }

    private fun editPaymentMethod(userPaymentMethod: UserPaymentMethod) {
        // Changes the stored userPaymentMethod in place before it is sent, so the field holds the
        // new email even if the request fails.
        userPaymentMethod.accountId = findViewById<EditText>(R.id.paypalEmailEditText).text.toString()
        RewardsServiceHelper.editPaymentMethod(this,
                (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!,
                userPaymentMethod) {
            // No result is set here, so the caller receives the default RESULT_CANCELED.
            finish()
        }
    }
}
