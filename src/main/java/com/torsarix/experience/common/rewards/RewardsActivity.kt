/*
 * Shows the rewards balance, tabbed reward lists and a button that asks for the balance to be paid
 * out. On each resume the balance is fetched through WalletServiceHelper and cached in
 * rewardsBalance. That cached value drives the balance text, whether the button is enabled, the
 * extra passed to the movements screen and the amount of any payment request. Tapping the button
 * looks up the user's payment methods. The first one is used directly, or else
 * PaymentMethodActivity is started for a result and onActivityResult finishes the request. A
 * finished request fetches the balance again.
 */
package com.torsarix.experience.common.rewards

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.torsarix.experience.common.R
import com.torsarix.experience.common.rest.RewardsServiceHelper
import com.torsarix.experience.common.rest.WalletServiceHelper
import com.torsarix.experience.common.rest.model.Balance
import com.torsarix.experience.common.rest.model.NewPaymentRequest
import com.torsarix.experience.common.rest.model.User
import com.torsarix.experience.common.rest.model.UserPaymentMethod
import com.torsarix.experience.common.rest.model.enums.RoleName
import com.torsarix.experience.common.rewards.util.WalletTransactionFilter
import com.torsarix.experience.common.util.SettingsManager
import com.torsarix.experience.common.util.Tools
import com.torsarix.experience.common.util.view.DialogFactory
import com.torsarix.experience.common.util.view.SlidingTabLayout

import java.util.Currency

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

open class RewardsActivity : AppCompatActivity() {
    companion object {
        /**
         * This is the smallest available amount that enables the payment button.
         */
        const val MINIMUM_PAYMENT_THRESHOLD = 1f;
        /**
         * This request code for PaymentMethodActivity is matched again in onActivityResult.
         */
        const val PAYMENT_METHOD_REQUEST_CODE = 1
    }

    /**
     * This zero EUR balance is held until getRewardsBalance stores the fetched one. The menu extra
     * and payment requests read this field, so they see zero before the first fetch completes.
     */
    private var rewardsBalance = Balance(0f, Currency.getInstance("EUR"))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_rewards)
        setupActionBar()
        // Tabs are built once here from the stored user's roles and are not rebuilt on resume.
        manageFragmentsToShow()

        findViewById<Button>(R.id.requestPaymentButton).setOnClickListener {
            managePaymentRequest()
        }

    }

    private fun setupActionBar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onResume() {
        super.onResume()

        // Fetching on every resume means that returning to this screen refreshes the amount text
        // and the button state.
        getRewardsBalance()
    }


    /* Option Menu configuration */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.activity_rewards, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()

                return true
            }
            R.id.action_movements -> {
                // This passes the cached balance, which is still the zero placeholder if no fetch
                // has completed yet.
                startActivity<PaymentRequestsActivity>("rewardsBalance" to rewardsBalance)

                return true
            }
            R.id.action_help -> {
                DialogFactory.showSimpleOkErrorDialog(this,"", getString(R.string.update_period_message))
                return true
            }
            else -> return super.onOptionsItemSelected(item);
        }
    }

    private fun getRewardsBalance() {
        WalletServiceHelper.getBalance(this, (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!, true, {
            rewardsBalance ->
            this.rewardsBalance = rewardsBalance
            this.loadRewardOngoingAmountAsync(rewardsBalance)
            this.manageRequestPaymentButton(rewardsBalance.available, rewardsBalance.currency)
        })
    }

    private fun manageFragmentsToShow() {
        val user: User? = SettingsManager(this).user

        // With no stored user, configureTabs is never called, so the pager gets no adapter and no
        // tabs appear.
        if (user != null) {
            // Only MWE and AP_PROVIDER survive the intersection. A user holding neither still gets
            // configured tabs, but with an empty role array.
            val filteredAuthorities = user.roles!!.map { it.name }.intersect(arrayListOf(RoleName.MWE, RoleName.AP_PROVIDER))

            // Descending enum order decides which tab is shown first
            configureTabs(filteredAuthorities.sortedByDescending { r -> r }.toTypedArray())
        }

    }

    private fun configureTabs(roleNames: Array<RoleName>) {
        val slidingTabLayout = findViewById<SlidingTabLayout>(R.id.tabs)
        val adapter = RewardsPagerAdapter(this, supportFragmentManager, roleNames, configureRewardTransactionFilter())
        findViewById<ViewPager>(R.id.pager).adapter = adapter

        slidingTabLayout.setDistributeEvenly(true)
        slidingTabLayout.setCustomTabView(R.layout.custom_tab_reward, R.id.textview_title_tab)
        // Every tab uses the same accent colour for its indicator, whatever its position.
        slidingTabLayout.setCustomTabColorizer(object : SlidingTabLayout.TabColorizer {
            override fun getIndicatorColor(position: Int): Int {
                return ContextCompat.getColor(applicationContext, R.color.colorAccent)
            }
        })
        slidingTabLayout.setViewPager(findViewById(R.id.pager))
    }

    /**
     * Subclasses can override this to narrow which wallet transactions the reward tab lists. This
     * base screen passes ALL.
     */
    open fun configureRewardTransactionFilter(): WalletTransactionFilter {
        return WalletTransactionFilter.ALL
    }

    private fun loadRewardOngoingAmountAsync(balance: Balance) {
        val rewardsOngoingAmount = findViewById<TextView>(R.id.rewardsOngoingAmount)
        rewardsOngoingAmount.text = String.format(getString(R.string.rewards_balance), Tools.formatCurrencyAmount(balance.currency, balance.available, false))
    }

    private fun manageRequestPaymentButton(amountAvailable: Float, currency: Currency) {
        findViewById<Button>(R.id.requestPaymentButton).let {
            // For example, an available amount of 0.99 leaves the button disabled, while 1.0
            // enables it.
            it.isEnabled = amountAvailable >= MINIMUM_PAYMENT_THRESHOLD
        }
    }

    /**
     * Only the first returned payment method is used. When none exists, the user is sent to add
     * one, and the request continues in onActivityResult.
     */
    private fun managePaymentRequest() {
        RewardsServiceHelper.listPaymentMethods(this, (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!, {userPaymentMethodsList ->
            if (userPaymentMethodsList.isNotEmpty()) {
                this.requestPayment(this.rewardsBalance, userPaymentMethodsList[0])
            } else {
                startActivityForResult<PaymentMethodActivity>(PAYMENT_METHOD_REQUEST_CODE)
            }
        })
    }

    /**
     * Any other request code or result, such as a cancelled PaymentMethodActivity, falls through
     * with no payment requested.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            PAYMENT_METHOD_REQUEST_CODE -> when (resultCode) {
                    RESULT_OK -> {
                        // This reads the method that PaymentMethodActivity returned under the key
                        // "paymentMethod".
                        val paymentMethod = data!!.getParcelableExtra<UserPaymentMethod>("paymentMethod")
                        val balance = rewardsBalance
                        requestPayment(balance, paymentMethod)
                    }
            }
        }
    }

    private fun requestPayment(balance: Balance, paymentMethod: UserPaymentMethod) {
        // The request is for the whole available amount of the given balance, sent to the method's
        // id. The callback then fetches the balance again, so the text and button update
        // afterwards.
        RewardsServiceHelper.requestPayment(this, (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!, NewPaymentRequest(balance.available, paymentMethod.id!!), { (getRewardsBalance()) })
    }
}
