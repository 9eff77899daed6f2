/*
 * Shows a card for an available access pass. newInstance packs the pass's remaining time, a
 * computed end timestamp and a burning flag into the fragment arguments. onViewCreated reads them
 * back to fill the labels and, for a burning pass, starts a countdown to the end timestamp, which
 * onDestroyView cancels. The button opens the datapacks screen.
 */
package com.torsarix.experience.userapp.main.cards

import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.torsarix.experience.common.rest.model.AccessPass
import com.torsarix.experience.common.util.Tools
import com.torsarix.experience.userapp.R
import com.torsarix.experience.userapp.datapacks.DatapacksActivity

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

class CardAvailableDatapackExtendedFragment : Fragment() {

    companion object {
        const val TAG = "CardAvailableDatapackExtendedFragment"
        /**
         * This is shared by all instances and set to the timer most recently started by any of
         * them; this class never cancels or clears it.
         */
        var countDownTimer: CountDownTimer? = null
    }

    private var timer: CountDownTimer? = null

    fun newInstance(accessPass: AccessPass): CardAvailableDatapackExtendedFragment {
        val args = Bundle()
        args.putLong("time_remaining", accessPass.timeRemaining!!)
        // The end time is fixed when the fragment is built. For example, 3,600,000 ms left at time
        // T gives T + 3,600,000, so a view created a minute later counts down only 3,540,000 ms.
        args.putLong("end_date_timestamp", System.currentTimeMillis() + accessPass.timeRemaining!!)
        // timeRemaining is already required to be non-null above, so this flag depends only on
        // startDate being set.
        args.putBoolean("is_burning", (accessPass.startDate != null && accessPass.timeRemaining != null))

        val fragment = CardAvailableDatapackExtendedFragment()
        fragment.arguments = args
        return fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.card_main_available_datapack_extended, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val timeRemaining = arguments?.getLong("time_remaining", 0)
        val endDate = arguments?.getLong("end_date_timestamp", 0)
        val isBurning = arguments?.getBoolean("is_burning", false)

        // This first label shows the full time_remaining from the arguments, not the time left
        // until endDate.
        getView()!!.findViewById<TextView>(R.id.datapackAvailableTimeRemaining).text = String.format(getString(R.string.time_left, Tools.durationMillisToPrettyString(timeRemaining!!)))

        if(isBurning!!){
            getView()!!.findViewById<TextView>(R.id.datapackAvailableEndDate).text = String.format(getString(R.string.data_pack_expiration_date), Tools.timestampToDateTimeString(endDate!!))

            // Counts down to endDate and refreshes the label once per 1000 ms.
            timer = object : CountDownTimer(endDate - System.currentTimeMillis(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val view = getView()!!.findViewById<TextView>(R.id.datapackAvailableTimeRemaining)
                    if(view != null)
                        view.text = String.format(getString(R.string.time_left, Tools.durationMillisToPrettyString(millisUntilFinished)))
                }
                override fun onFinish() {
                    val view = getView()!!.findViewById<TextView>(R.id.datapackAvailableTimeRemaining)
                    if(view != null)
                        view.text = getString(R.string.time_is_over)
                }
            }.start()
            countDownTimer = timer
        }
        else{
            // A pass that is not burning gets no timer and no end date, only a not-active note.
            getView()!!.findViewById<TextView>(R.id.datapackAvailableEndDate).text = getString(R.string.data_pack_not_active)
        }

        getView()!!.findViewById<Button>(R.id.cardDatapackAvailableButton)
                .onClick { startActivity<DatapacksActivity>() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This stops ticks once the view is gone; otherwise a later tick would call getView()!! on
        // a null view and throw.
        timer?.cancel()
    }
}
