/*
 * Main screen that hosts the navigation drawer and a map fragment found by the tag "MapFragment",
 * and drives the location setup each time the user returns to it. onResume asks UserApplication to
 * check the user and, from its callback, runs checkPermissions; it also starts the asynchronous
 * location-settings check unless the user already refused it. When the system settings dialog
 * closes, onActivityResult either runs checkPermissions again or sets the companion flag that
 * stops later prompts. Once fine location is held, either at check time or from the permission
 * callback, the map's my-location layer is enabled and subscriptions are initialised.
 */
package com.torsarix.experience.userapp.main

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.design.widget.NavigationView
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v4.content.PermissionChecker
import android.support.v4.view.GravityCompat
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.torsarix.experience.common.extensions.AppPermission
import com.torsarix.experience.common.extensions.isLollipopOrBellow
import com.torsarix.experience.common.extensions.isNougatOrBellow
import com.torsarix.experience.common.extensions.onRequestPermissionsResultReceivedCustom
import com.torsarix.experience.userapp.BuildConfig
import com.torsarix.experience.userapp.R
import com.torsarix.experience.userapp.UserApplication
import com.torsarix.experience.userapp.datapacks.DatapacksActivity
import com.torsarix.experience.userapp.map.MapFragment
import com.torsarix.experience.userapp.myaccount.MyAccountActivity
import com.torsarix.experience.userapp.notifications.NotificationHelper
import com.torsarix.experience.userapp.referrals.UserReferralsActivity
import com.torsarix.experience.userapp.rest.oauth.UserLoginManager
import com.torsarix.experience.userapp.rewards.UserIncomeRewardsActivity
import com.torsarix.experience.userapp.subscription.RenewSubscriptionActivity
import com.torsarix.experience.userapp.support.HelpActivity
import com.torsarix.experience.userapp.util.UserSettingsManager
import com.torsarix.experience.userapp.util.UserTools
import com.torsarix.experience.userapp.util.view.DialogFactory
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity

/**
 * Also acts as the drawer's item listener, so the header and menu are set up here and each menu
 * choice is handled in onNavigationItemSelected.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance of this activity for the life
         * of the process. It becomes true when the user cancels the settings dialog, which stops
         * onResume from calling checkSettings. It goes back to false when the user accepts.
         */
        var userWasAskedToCheckSettings = false
        /**
         * Request code passed to startResolutionForResult and matched again in onActivityResult.
         */
        const val REQUEST_CHECK_SETTINGS = 11
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)

        // The toggle must be registered as a drawer listener and synced so the toolbar icon
        // matches whether the drawer is open.
        val toggle = ActionBarDrawerToggle(
            this, drawer_layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawer_layout.addDrawerListener(toggle)
        toggle.syncState()

        nav_view.setNavigationItemSelectedListener(this)

        fillUserHeader()

        // A launch intent with the extra status set to "bad_credentials" logs the user out
        // straight away. Any other value is ignored.
        if (intent.hasExtra("status")) {
            if (intent.extras["status"] == "bad_credentials")
                UserLoginManager(this).logout()
        }
    }

    override fun onResume() {
        super.onResume()
        // checkPermissions is passed as the callback of checkUser, so the permission check runs
        // only when checkUser calls it back, not directly from here.
        UserApplication().checkUser(this) {
            // check permissions required to start app
            checkPermissions()
        }
        // check settings {asking user to activate gps}
        if (!userWasAskedToCheckSettings) {
            // checkSettings returns at once, and its result may later open the system dialog that
            // reports back through onActivityResult.
            checkSettings()
        }
        //check fon sdk
        UserApplication.instance?.checkFonSDK(this)
        //just to hide options
        val someView = findViewById<View>(android.R.id.content)
        // The first child of the content frame is the inflated activity layout. The !! throws if
        // that view is not a ViewGroup or has no children.
        val root = (someView as? ViewGroup)?.getChildAt(0)!!
        MainTools.manageMenuToShow(root, applicationContext, supportFragmentManager, nav_view)

        // Runs on every resume, so the write-settings screen is opened again on each return until
        // the permission is given.
        checkAbleToRequestNetwork(this)
    }

    override fun onStart() {
        super.onStart()
        // Only for a logged-in user: if Play services are not usable, the user is prompted to fix
        // them. The FCM token is checked only when they report SUCCESS.
        if (UserApplication().isUserLogged(applicationContext)) {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(applicationContext) != ConnectionResult.SUCCESS) {
                GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this)
            } else {
                UserTools.checkFCMToken(applicationContext)
            }
        }
    }

    /**
     * Back first closes an open drawer, and only leaves the activity when the drawer is already
     * closed.
     */
    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Every item closes the drawer and returns true, which marks the item as selected. Most items
     * open an activity; logout asks for confirmation first.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_my_account -> {
                startActivity<MyAccountActivity>()
            }
            R.id.nav_renew -> {
                startActivity<RenewSubscriptionActivity>()
            }
            R.id.nav_buy_data_pack -> {
                startActivity<DatapacksActivity>()
            }
            R.id.nav_referrals -> {
                startActivity<UserReferralsActivity>()
            }
            R.id.nav_rewards -> {
                startActivity<UserIncomeRewardsActivity>()
            }
            R.id.nav_faqs -> {
                // HelpActivity receives its screen title through the "title" extra.
                startActivity<HelpActivity>("title" to getString(R.string.faqs))
            }
            R.id.nav_logout -> {
                val message = resources.getString(R.string.LOG_out_message)
                // The dialog has an empty title, and logout runs only from the yes button.
                DialogFactory.createSimpleTwoButtonsDialogWithYes(this, "", message, null, DialogInterface.OnClickListener { _, _ ->
                    logout()
                }).show()
            }
        }
        drawer_layout.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Fills the drawer header from the stored user. With no stored user, the name and username
     * fields are set to null.
     */
    private fun fillUserHeader() {
        val user = UserSettingsManager(this).user
        nav_view.getHeaderView(0).findViewById<TextView>(R.id.userHeaderTitle).text = user?.name
        nav_view.getHeaderView(0).findViewById<TextView>(R.id.userHeaderSubtitle).text = user?.username

        // Shows a flavor badge only for the dev and intg builds. For any other flavor the badge
        // keeps the visibility set in the layout.
        if (BuildConfig.FLAVOR.equals("dev")) {
            nav_view.getHeaderView(0).findViewById<TextView>(R.id.userHeaderFlavor).visibility = View.VISIBLE
            nav_view.getHeaderView(0).findViewById<TextView>(R.id.userHeaderFlavor).text = "DEV"
        } else if (BuildConfig.FLAVOR.equals("intg")) {
            nav_view.getHeaderView(0).findViewById<TextView>(R.id.userHeaderFlavor).visibility = View.VISIBLE
            nav_view.getHeaderView(0).findViewById<TextView>(R.id.userHeaderFlavor).text = "INT"
        }
    }

    /**
     * Logs off the application session, clears the login state, then cancels all notifications
     * shown by NotificationHelper.
     */
    private fun logout() {
        val context = this
        UserApplication().logoff(context)
        UserLoginManager(context).logout()
        NotificationHelper(context).cancelAll()
    }

    /**
     * For each listed permission, the method takes one of three paths: if it is already granted,
     * it acts on it at once; if a rationale should be shown, it shows an explanation Snackbar
     * whose OK button makes the request; otherwise it requests the permission directly, with
     * request code 0.
     */
    private fun checkPermissions() {
        val permissions = arrayOf<AppPermission>(
            AppPermission.ACCESS_FINE_LOCATION
        )

        for (permission in permissions) {
            if (permission == AppPermission.READ_PHONE_STATE && (isNougatOrBellow() ||
                        PermissionChecker.checkSelfPermission(
                            this,
                            permission.permissionName
                        ) == PermissionChecker.PERMISSION_GRANTED)
            ) {
                if (permission == AppPermission.ACCESS_FINE_LOCATION) {
                    (supportFragmentManager.findFragmentByTag("MapFragment") as? MapFragment)?.enableMyLocation()
                    UserApplication().initSubscriptions(applicationContext)
                }
                continue
            }
            // On Lollipop or lower, permissions are granted at install time, so this branch treats
            // fine location as granted and enables the map location and subscriptions without
            // asking.
            if (permission != AppPermission.READ_PHONE_STATE && (isLollipopOrBellow() ||
                        PermissionChecker.checkSelfPermission(
                            this,
                            permission.permissionName
                        ) == PermissionChecker.PERMISSION_GRANTED)
            ) {
                if (permission == AppPermission.ACCESS_FINE_LOCATION) {
                    (supportFragmentManager.findFragmentByTag("MapFragment") as? MapFragment)?.enableMyLocation()
                    UserApplication().initSubscriptions(applicationContext)
                }
                continue
            }
            // The Snackbar is indefinite, so the request is made only when the user taps OK.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    permission.permissionName
                )
            ) {
                val someView = findViewById<View>(android.R.id.content)
                val root = (someView as? ViewGroup)?.getChildAt(0)!!
                Snackbar.make(
                    root,
                    getString(permission.explanationMessageId),
                    Snackbar.LENGTH_INDEFINITE
                ).setAction(android.R.string.ok) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf<AppPermission>(AppPermission.ACCESS_FINE_LOCATION).map(AppPermission::permissionName).toTypedArray(),
                        0
                    )
                }.show()
            } else
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf<AppPermission>(AppPermission.ACCESS_FINE_LOCATION).map(AppPermission::permissionName).toTypedArray(),
                    0
                )
        }
    }

    /**
     * The custom helper maps the raw results to AppPermission values and calls onGranted or
     * onDenied for each one.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A grant of fine location repeats the granted path of checkPermissions. A denial shows an
        // indefinite Snackbar with the denial message and no action.
        onRequestPermissionsResultReceivedCustom(requestCode, permissions, grantResults,
            onGranted = { permission ->
                if (permission != AppPermission.READ_PHONE_STATE && permission == AppPermission.ACCESS_FINE_LOCATION) {
                    (supportFragmentManager.findFragmentByTag("MapFragment") as? MapFragment)?.enableMyLocation()
                    UserApplication().initSubscriptions(applicationContext)
                }
            },
            onDenied = { permission ->
                if (permission == AppPermission.ACCESS_FINE_LOCATION) {
                    val someView = findViewById<View>(android.R.id.content)
                    val root = (someView as? ViewGroup)?.getChildAt(0)!!
                    Snackbar.make(
                        root,
                        getString(permission.deniedMessageId),
                        Snackbar.LENGTH_INDEFINITE
                    ).show()
                }
            })
    }

    /**
     * Asks whether the device's location settings allow both high-accuracy and balanced-power
     * requests. On success nothing more happens.
     */
    private fun checkSettings() {
        var request = LocationSettingsRequest.Builder()
            .addLocationRequest(
                LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            )
            .addLocationRequest(
                LocationRequest().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
            )

        val result = LocationServices.getSettingsClient(this).checkLocationSettings(request.build())
        result.addOnCompleteListener(object : OnCompleteListener<LocationSettingsResponse> {
            override fun onComplete(task: Task<LocationSettingsResponse>) {
                try {
                    // getResult throws ApiException when the check failed, which is how the
                    // resolution path below is reached.
                    val response = task.getResult(ApiException::class.java)
                } catch (exception: ApiException) {
                    when (exception.statusCode) {
                        // Only RESOLUTION_REQUIRED opens the system dialog, whose answer comes
                        // back to onActivityResult with REQUEST_CHECK_SETTINGS. Other status
                        // codes, and failures to send the dialog, end with no further action.
                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                            try {
                                val resolvable = exception as ResolvableApiException
                                resolvable.startResolutionForResult(
                                    this@MainActivity,
                                    REQUEST_CHECK_SETTINGS
                                )
                            } catch (e: IntentSender.SendIntentException) {
                            } catch (e: ClassCastException) {
                            }

                        }
                    }
                }

            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val states = LocationSettingsStates.fromIntent(intent)
        when (requestCode) {
            // Accepting clears the flag and runs checkPermissions again. Cancelling sets the flag,
            // so later onResume calls skip checkSettings for the rest of the process.
            REQUEST_CHECK_SETTINGS -> when (resultCode) {
                Activity.RESULT_OK -> {
                    userWasAskedToCheckSettings = false
                    checkPermissions()
                }
                Activity.RESULT_CANCELED -> {
                    userWasAskedToCheckSettings = true
                    // The user was asked to change settings, but chose not to
                }
                else -> {
                }
            }
        }
    }

    /**
     * Acts only on API 23 when the release string is exactly "6.0". If this app cannot write
     * system settings, it opens that settings screen for this package in a new task.
     */
    private fun checkAbleToRequestNetwork(context: Context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && Build.VERSION.RELEASE == "6.0") {
            val settingsCanWrite = Settings.System.canWrite(context)
            if (!settingsCanWrite) {
                val changeSettingsIntent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                changeSettingsIntent.data = Uri.parse("package:${this.packageName}")
                changeSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                this.startActivity(changeSettingsIntent)
            }
        }
    }


}
