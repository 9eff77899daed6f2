/*
 * Shows the become-host card, whose button opens ContactMeActivity, a screen where the user can
 * tick a box asking to be contacted. On Done, a ticked box posts a HOME_SERVICE customer interest
 * through UserServiceHelper, logs the event and shows a dialog whose OK closes the screen. An
 * unticked box just closes it, and tapping the surrounding row also toggles the box.
 */
package com.torsarix.experience.userapp.main.cards

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import com.torsarix.experience.common.rest.UserServiceHelper
import com.torsarix.experience.common.rest.model.User
import com.torsarix.experience.common.rest.model.enums.InterestType
import com.torsarix.experience.common.util.UpEnabledAppCompatActivity
import com.torsarix.experience.userapp.R
import com.torsarix.experience.userapp.util.UserFirebaseLogEvent
import com.torsarix.experience.userapp.util.UserSettingsManager
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

class CardBecomeHostExtendedFragment : Fragment() {
    companion object {
        const val TAG = "CardBecomeHostExtendedFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.card_main_become_host_extended, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs after onCreateView, so the view already exists; the tap starts ContactMeActivity
        // with no extras.
        getView()!!.findViewById<Button>(R.id.becomeHostButton).onClick { startActivity<CardBecomeHostExtendedFragment.ContactMeActivity>() }
    }

    class ContactMeActivity :
            UpEnabledAppCompatActivity() {

        lateinit var user: User
        /**
         * Inside the Anko coroutine click handlers, this is the handler's receiver, so the
         * activity is reached through this field.
         */
        private val mContext: CardBecomeHostExtendedFragment.ContactMeActivity = this

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            setContentView(R.layout.activity_contact_me)

            val context = getApplicationContext()

            // A user must already be stored in settings; a null user makes the assertion throw and
            // onCreate fail.
            user = UserSettingsManager(context).user!!

            val button = findViewById<Button>(R.id.buttonBroadbandDone)
            button.onClick {

                if (findViewById<CheckBox>(R.id.signupCheckboxContactMe).isChecked) {
                    // The first child of the content frame is the root of activity_contact_me, and
                    // it is passed to the helper.
                    val view = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)
                    UserServiceHelper.postCustomerInterest(applicationContext, view!!, InterestType.HOME_SERVICE) {
                        UserFirebaseLogEvent(applicationContext).broadbandInterest()
                        // The callback can arrive after the user has left, so the dialog is shown
                        // only while the activity is not finishing.
                        if (!mContext.isFinishing) {
                            AlertDialog.Builder(mContext).setMessage(R.string.message_sent).setPositiveButton(android.R.string.ok) { _, _ -> finish() }.create().show()
                        }
                    }
                } else {
                    finish()
                }
            }

            val layoutContactMe = findViewById<LinearLayout>(R.id.contactMeLayout)
            // The whole row acts as the checkbox, flipping its checked state.
            layoutContactMe.onClick { findViewById<CheckBox>(R.id.signupCheckboxContactMe).isChecked = !findViewById<CheckBox>(R.id.signupCheckboxContactMe).isChecked }
        }
    }
}
