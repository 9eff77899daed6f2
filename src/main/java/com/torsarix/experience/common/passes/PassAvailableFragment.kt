/*
 * Shows an access pass's remaining time and expiry moment, and refreshes the remaining time every
 * second. The pass is read from the "pass_available" argument in onCreateView and then displayed
 * in onViewCreated once the views exist. loadPass creates a countdown timer, and onDestroyView
 * cancels it.
 */
package com.torsarix.experience.common.passes

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.torsarix.experience.common.R
import com.torsarix.experience.common.rest.model.AccessPass
import com.torsarix.experience.common.util.Tools
import kotlinx.android.synthetic.main.fragment_pass_available.*

class PassAvailableFragment : Fragment() {

  private var countDownTimer: CountDownTimer? = null
  private lateinit var accessPass: AccessPass

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    arguments?.let {
      accessPass = it.getParcelable<Parcelable>("pass_available") as AccessPass
    }
    return inflater.inflate(R.layout.fragment_pass_available, container, false)
  }

  override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    if (isAdded) loadPass(accessPass)
  }

  private fun loadPass(accessPass: AccessPass) {

    val duration = accessPass.timeRemaining?.let { Tools.durationMillisToPrettyString(it) }
    passDuration.text = getString(R.string.time_left, duration).format()

    // Only a pass with both a start date and remaining time gets an end date and a running
    // countdown.
    if (accessPass.startDate != null && accessPass.timeRemaining != null) {

      // The expiry is the current clock plus the remaining time, so 3,600,000 ms left shows a
      // moment one hour from now.
      passEndDate.text = getString(R.string.data_pack_expiration_date).format(
        Tools.timestampToDateTimeString(
          System.currentTimeMillis() + accessPass.timeRemaining
        )
      )

      // The timer runs for the remaining milliseconds and ticks every 1000 ms, rewriting the label
      // each tick. When it finishes, the label switches to the time-over text.
      countDownTimer = object : CountDownTimer(accessPass.timeRemaining, 1000) {
        override fun onFinish() {
          passDuration.text = getString(R.string.time_is_over)
        }

        override fun onTick(millisUntilFinished: Long) {
          val formattedDuration = Tools.durationMillisToPrettyString(millisUntilFinished)
          passDuration.text = getString(R.string.time_left, formattedDuration).format()
        }
      }
      countDownTimer?.start()

    } else
      passEndDate.text = getString(R.string.data_pack_not_active)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Cancelling stops tick callbacks from writing to views that are already gone. The safe call
    // covers passes where no timer was started.
    countDownTimer?.cancel()
  }
}
