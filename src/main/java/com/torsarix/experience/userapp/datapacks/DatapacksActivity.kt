/*
 * Shows one of four fragments in the frame layout, chosen from the signed-in user and from the
 * passes the sales service reports. Each time the screen resumes, it subscribes to two RxBus event
 * streams and rebuilds the fragment. Each time it pauses, it disposes both subscriptions, so bus
 * events refresh the screen only while it is in the foreground. A pass-assigned event, or a WISPr
 * login that succeeded, runs the same rebuild as a resume does.
 */
package com.torsarix.experience.userapp.datapacks

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.torsarix.experience.common.passes.PassAvailableFragment
import com.torsarix.experience.common.passes.PassUnavailableFragment
import com.torsarix.experience.common.passes.PassUnlimitedHostFragment
import com.torsarix.experience.common.passes.util.PassAssigned
import com.torsarix.experience.common.rest.SalesServiceHelper
import com.torsarix.experience.common.util.NetworkErrorFragment
import com.torsarix.experience.common.util.RxBus
import com.torsarix.experience.common.util.SettingsManager
import com.torsarix.experience.common.util.Tools
import com.torsarix.experience.common.util.UpEnabledAppCompatActivity
import com.torsarix.experience.userapp.R
import com.torsarix.experience.userapp.main.MainActivity
import com.torsarix.wisprsdk.enums.WisprCodes
import com.torsarix.wisprsdk.wispr.WisprResult
import io.reactivex.disposables.Disposable

class DatapacksActivity : UpEnabledAppCompatActivity() {

  /**
   * Set in onResume and disposed in onPause, so each subscription lives only between those two
   * calls.
   */
  private var passAssignedSubscription: Disposable? = null
  private var wisprResultSubscription: Disposable? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_datapacks)
  }

  override fun onResume() {
    super.onResume()
    // Subscribing here and disposing in onPause keeps one live subscription per stream, rather
    // than adding another on every resume.
    passAssignedSubscription = listenPassAssignedEvent()
    wisprResultSubscription = listenWisprResultEvent()

    manageDatapacksFragments()
  }

  override fun onPause() {
    super.onPause()
    passAssignedSubscription?.dispose()
    wisprResultSubscription?.dispose()
  }

  private fun manageDatapacksFragments() {
    // Active host users get the unlimited host fragment at once, with no request to the sales
    // service.
    if (Tools.isActiveHostUser(SettingsManager(this).user))
      // commitAllowingStateLoss lets the replace go through even when it runs after the activity
      // state has been saved, which can happen when it is called from a network callback or a bus
      // event.
      supportFragmentManager.beginTransaction().replace(R.id.frameLayout, PassUnlimitedHostFragment()).commitAllowingStateLoss()
    else {
      // The first child of the content frame is handed to the helper as its root view; the !!
      // throws if that child is absent.
      val view = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!
      SalesServiceHelper.getAvailablePasses(context = this,
          rootView = view,
          displayLoading = true,
          successBody = { passesAvailable ->

            if (passesAvailable.isNotEmpty() && passesAvailable.get(0) != null) {
              // Only the first available pass is passed to the fragment, under the key
              // "pass_available". An empty list, or a null first element, shows the unavailable
              // fragment instead; a request failure shows the network error fragment.
              supportFragmentManager.beginTransaction()
                  .replace(R.id.frameLayout, PassAvailableFragment().apply {
                    arguments = Bundle().apply {
                      putParcelable("pass_available", passesAvailable.get(0))
                    }
                  })
                  .commitAllowingStateLoss()

            } else supportFragmentManager.beginTransaction().replace(R.id.frameLayout, PassUnavailableFragment()).commitAllowingStateLoss()
          },
          errorBody = { supportFragmentManager.beginTransaction().replace(R.id.frameLayout, NetworkErrorFragment()).commitAllowingStateLoss() })
    }
  }

  /**
   * Any pass assignment rebuilds the fragment so the newly assigned pass shows up; stream errors
   * are only logged.
   */
  private fun listenPassAssignedEvent(): Disposable = RxBus.listen(PassAssigned::class.java).subscribe(
      {
        manageDatapacksFragments()
      },
      { error -> Log.e(MainActivity::class.java.simpleName, error.toString()) }
  )

  private fun listenWisprResultEvent(): Disposable = RxBus.listen(WisprResult::class.java).subscribe(
      { result ->
        if (result.responseCode == WisprCodes.WISPR_RESPONSE_CODE_LOGIN_SUCCEEDED.toInt())
          // Only a login-succeeded response code causes a rebuild; every other WISPr result is
          // ignored.
          manageDatapacksFragments()
      },
      { error -> Log.e(MainActivity::class.java.simpleName, error.toString()) }
  )
}
