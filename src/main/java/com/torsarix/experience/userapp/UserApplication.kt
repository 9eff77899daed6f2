package com.torsarix.experience.userapp

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.multidex.MultiDexApplication
import android.support.v4.content.PermissionChecker
import android.support.v7.app.AppCompatDelegate
import android.util.Log

import com.facebook.appevents.AppEventsLogger
import com.torsarix.experience.common.extensions.AppPermission
import com.torsarix.experience.common.passes.util.PassAssigned
import com.torsarix.experience.common.rest.model.AccessPass
import com.torsarix.experience.common.util.RxBus
import com.torsarix.experience.common.util.SettingsManager
import com.torsarix.experience.userapp.extensions.cleanSsid
import com.torsarix.experience.userapp.fcm.FonReactiveWifi
import com.torsarix.experience.userapp.fonsdk.FonSdkManager
import com.torsarix.experience.userapp.fonsdk.LoginWisprReceiver
import com.torsarix.experience.userapp.fonsdk.WifiScansAsyncTask
import com.torsarix.experience.userapp.fonsdk.WifiStateAsyncTask
import com.torsarix.experience.userapp.fonsdk.WifiSupplicantAsyncTask
import com.torsarix.experience.userapp.fonsdk.WifiTools
import com.torsarix.experience.userapp.fonsdk.jobs.LegacyWifiJobScheduler
import com.torsarix.experience.userapp.fonsdk.jobs.PassExpiredAlarmBroadcastReceiver
import com.torsarix.experience.userapp.fonsdk.jobs.WifiJobScheduler
import com.torsarix.experience.userapp.login.LoginActivity
import com.torsarix.experience.userapp.util.UserSettingsManager
import com.torsarix.experience.userapp.util.UserTools
import com.torsarix.experience.userapp.util.jobs.FCMTokenJobScheduler
import com.torsarix.experience.userapp.util.jobs.LegacyFCMTokenJobScheduler
import com.torsarix.provisioningsdk.model.ManagedNetworkCaptive
import com.torsarix.sdk.model.UserCredential
import com.github.pwittchen.reactivewifi.ReactiveWifi
import com.github.pwittchen.reactivewifi.WifiState
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.jetbrains.anko.intentFor

class UserApplication: MultiDexApplication() {
    companion object {
        var instance: UserApplication? = null
            private set

        /**
         * This state lives in the companion, so it is shared by the whole process rather than tied
         * to one Application instance.
         */
        private var wifiSubscription: Disposable? = null
        private var supplicantSubscription: Disposable? = null
        private var wifiStateSubscription: Disposable? = null
        private var passAssignedDisposable: Disposable? = null
        private var wifiNetworkCallback: ConnectivityManager.NetworkCallback? = null
        private var networkRequest: NetworkRequest? = null

        /**
         * Zero means the SDK was never initialized or has been stopped; see isTimeToCheckFonSDK.
         */
        private var sdkInitTimestamp: Long = 0L
    }

    override fun onCreate() {
        super.onCreate()
        instance = this

        //Update SSL ciphers
        try {
            // Play Services errors are only printed, and startup continues with the existing
            // security provider.
            ProviderInstaller.installIfNeeded(this)
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        }

        AppEventsLogger.activateApp(this)

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // Runs at process start, so the SDK is ready before any activity when a credential is
        // stored.
        initFonSDK(this)
    }

    //app logic component

    /**
     * Checks if a user is logged in and sets up jobs
     * otherwise redirects to LoginActivity
     *
     * @param context Context required for Intents and SharedPreference
     * @param ready Lambda that will be called if the user is logged in
     */
    fun checkUser(context: Context, ready: () -> Unit) {
        if (!isUserLogged(context)) {
            val intent = context.intentFor<LoginActivity>()
            // NEW_TASK is needed because the context may not be an Activity. CLEAR_TASK, which
            // requires NEW_TASK, drops the existing back stack so the user cannot return to it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        } else {
            // Lollipop and above use the JobScheduler-based schedulers, and older versions use the
            // legacy ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //Set new FCM token
                FCMTokenJobScheduler.schedule(context)

                WifiJobScheduler.schedule(context)
            } else {
                LegacyFCMTokenJobScheduler.schedule(context)

                LegacyWifiJobScheduler.schedule(context)
            }

            // The callback runs only for a logged-in user, after the jobs are scheduled.
            ready.invoke()
        }
    }

    /**
     * Checks if a user are logged in.
     *
     * @param context SettingsManager require the application context
     * @return true if a user is logged successfully
     */
    fun isUserLogged(context: Context): Boolean {
        val settingsManager = SettingsManager(context)
        // A user counts as logged in when SettingsManager holds a non-null user.
        settingsManager.user?.let {
            return true
        }
        return false
    }

    //fonsdk definition component

    /**
     * Initializes FonSdkManager with the user credential and makes a request of provision.
     * For this, a credential must exist
     *
     * @param context Context required to load the current credential
     */
    fun initFonSDK(context: Context) {
        val userSettingsManager = UserSettingsManager(context)

        // Without a stored Wispr credential the SDK is left uninitialized.
        userSettingsManager.wisprCredential?.let {
            initFonSDK(it)
        }
    }

    /**
     * Initializes FonSdkManager with the user credential and makes a request of provision
     *
     * @param userCredential Wispr credential for the initialization
     */
    fun initFonSDK(userCredential: UserCredential) {
        //Save current timestamp
        sdkInitTimestamp = System.currentTimeMillis()

        //Stop FonSdkManager if necessary
        if (FonSdkManager.isInitialized())
            // Stopping first means init always starts from a stopped manager when called again
            // with a new credential.
            FonSdkManager.stop()

        //Initialize FonSdkManager with user credential
        FonSdkManager.init(this@UserApplication, userCredential)

        //Request provision to fon backend server
        FonSdkManager.provision()
    }

    /**
     * Calls initFonSDK if is necessary
     *
     * @param context Context required to load the current credential
     */
    fun checkFonSDK(context: Context) {
        //if its time to check FonSdkManager, reinit them
        if (isTimeToCheckFonSDK() && (!FonSdkManager.isInitialized() || !FonSdkManager.isQoeReady())) {
            // A manager that is initialized and QoE-ready is never restarted here. An unhealthy
            // one is restarted at most once per hour, because initFonSDK resets the timestamp.
            // Without a stored credential, nothing is initialized and the timestamp stays as it
            // was, so every later event retries.
            initFonSDK(context)
        }
    }

    /**
     * Stops FonSdkManager and its jobs, and sets sdkInitTimestamp to 0
     */
    fun stopFonSDK() {
        //Set sdkInitTimestamp to invalidate the object
        sdkInitTimestamp = 0

        if (FonSdkManager.isInitialized())
            FonSdkManager.stop()
    }

    /**
     * Checks if sdkInitTimestamp is valid, if is unset or older than 1h
     * returns true
     *
     * @return True if it is time to initialize FonSKManager, otherwise False
     */
    private fun isTimeToCheckFonSDK(): Boolean {
        // A zero timestamp means "never initialized or stopped", so the difference is at least one
        // hour and this returns true. For example, an init at 10:00 makes a check at 10:30 return
        // false and one at 11:01 return true.
        return (System.currentTimeMillis() - sdkInitTimestamp) > TimeUnit.HOURS.toMillis(1)
    }

    //wifi and lifecycle definition component

    /**
     * Initialize subscriptions to get possible managedNewtwork
     *
     * @param context Required by receiver to redirect WisprActivity to set possible Intents and call checkFonSDK
     */
    fun initSubscriptions(context: Context) {
        //Observe Wifi Access Points
        if (wifiSubscription == null || wifiSubscription!!.isDisposed) {
            // Each subscription is started only when absent or disposed. Repeated calls from
            // several activities therefore never stack duplicate observers.
            startWifiAccessPointsSubscription(context)
        }

        if (supplicantSubscription == null || supplicantSubscription!!.isDisposed) {
            startSupplicantSubscription(context)
        }

        if (wifiStateSubscription == null || wifiStateSubscription!!.isDisposed) {
            startWifiStateSubscription(context)
        }

        // The guard is on networkRequest, which is cleared when the network is released. The
        // request is therefore built and made at most once between closes.
        if (networkRequest == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestWifiNetwork(context)
        }

        //Listen PassAssigned event
        if (passAssignedDisposable == null || passAssignedDisposable!!.isDisposed) {
            listenPassAssignedEvent(context)
        }
    }

    /**
     * Close subscriptions if they are possible, this method must be called from activities
     *
     * @param context Required by releaseWifiNetwork to retrieve ConnectivityManager
     */
    @SuppressLint("MissingPermission")
    fun closeSubscriptions(context: Context) {
        //Dispose subscription
        wifiSubscription?.dispose()
        // Disposed references are kept. initSubscriptions treats a disposed subscription as
        // restartable.
        supplicantSubscription?.dispose()
        wifiStateSubscription?.dispose()
        passAssignedDisposable?.dispose()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            releaseWifiNetwork(context)
        }
    }

    /**
     * Subscribe to FonReactiveWifi.observe<WifiAccessPoints> event to detect wifi networks
     *
     * @param context Required by FonSdkManager and WifiScansAsyncTask
     */
    @SuppressLint("MissingPermission")
    private fun startWifiAccessPointsSubscription(context: Context) {
        // Without fine location permission nothing is subscribed, and wifiSubscription stays null.
        // The next initSubscriptions call tries again.
        if (PermissionChecker.checkSelfPermission(context, AppPermission.ACCESS_FINE_LOCATION.permissionName) == PermissionChecker.PERMISSION_GRANTED) {
            Log.d("UserApplication", "startWifiAccessPointsSubscription")
            // Results are delivered on the main thread because AsyncTask.execute must be called
            // from the UI thread.
            wifiSubscription = FonReactiveWifi.observeWifiAccessPoints(context)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { accessPoints: List<ScanResult> ->
                        Log.d("observeWifiAccessPoints", "WiFi APs: " + accessPoints.size)
                        // This runs on every scan result, but the hourly gate in checkFonSDK keeps
                        // it from restarting the SDK each time.
                        instance?.checkFonSDK(context)
                        //Perform the necessary scans to check if we are at a fon zone
                        WifiScansAsyncTask(context, accessPoints).execute()
                    }
        }
    }

    /**
     * Subscribe to ReactiveWifi.observe<SupplicantState> event to detect actual connected wifi
     *
     * @param context Required by WifiSupplicantAsyncTask
     */
    private fun startSupplicantSubscription(context: Context) {
        Log.d("UserApplication", "startSupplicantSubscription")
        supplicantSubscription = ReactiveWifi.observeSupplicantState(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state: SupplicantState ->
                    Log.d("observeSupplicantState", "New supplicant state: " + state.toString())
                    //Perform the necessary checks depending on the supplicant event
                    WifiSupplicantAsyncTask(context, state).execute()
                }
    }

    /**
     * Subscribe to ReactiveWifi.observe<WifiState> event to detect wifi state
     *
     * @param context Required by WifiStateAsyncTask
     */
    private fun startWifiStateSubscription(context: Context) {
        wifiStateSubscription = ReactiveWifi.observeWifiStateChange(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { wifiState: WifiState ->
                    Log.d("observeWifiStateChange", wifiState.description)
                    //Perform the necessary actions depending on the new wifi state
                    WifiStateAsyncTask(context, wifiState).execute()
                }
    }

    /**
     * Requests a Wifi network and listens for its capability changes to detect captive portals
     *
     * @param context Required to retrieve ConnectivityManager and by the network callback
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private fun requestWifiNetwork(context: Context) {
        val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.setNetworkPreference(ConnectivityManager.TYPE_WIFI)

        val builder = NetworkRequest.Builder()
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // INTERNET is not required, so the request also matches Wi-Fi networks that have no
        // internet access yet, such as a captive portal before login.
        builder.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        networkRequest = builder.build()
        wifiNetworkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network?, networkCapabilities: NetworkCapabilities?) {
                super.onCapabilitiesChanged(network, networkCapabilities)

                instance?.checkFonSDK(context)

                val wifiInfo = WifiTools.getWifiInfo(context)
                // A null bssid skips the lookup, because the managed network is identified by both
                // SSID and BSSID.
                if (networkCapabilities != null && wifiInfo != null && FonSdkManager.isInitialized() && wifiInfo.bssid != null) {
                    if (FonSdkManager.isManagedNetwork(wifiInfo.ssid.cleanSsid(), wifiInfo.bssid)) {
                        val managedNetwork = FonSdkManager.getManagedNetwork(wifiInfo.ssid.cleanSsid(), wifiInfo.bssid)

                        if (managedNetwork is ManagedNetworkCaptive) {
                            Log.d("onCapabilitiesChanged", "captive portal found")

                            val wisprIntent = Intent(context, LoginWisprReceiver::class.java)
                            context.sendBroadcast(wisprIntent)
                        }
                    }
                }
            }
        }

        if (UserTools.isAbleToRequestNetwork(context)) {
            // When the request is skipped, the callback still exists but is not registered, and it
            // never fires.
            connectivityManager.requestNetwork(networkRequest, wifiNetworkCallback)
        }
    }

    /**
     * Stop possible active request to Wifi network
     *
     * @param context Required to call ConnectivityManager and get its instance
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private fun releaseWifiNetwork(context: Context) {
        val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        try {
            // Throws IllegalArgumentException when the callback is not registered, for example
            // when requestNetwork was skipped or on a second close. That exception is printed and
            // ignored.
            connectivityManager.unregisterNetworkCallback(wifiNetworkCallback)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        networkRequest = null
    }

    /**
     * Subscribe for the PassAssigned event, this event is posted when a pass is activated
     * or the connected network must be accounted
     *
     * @param context Required for retrieve possible ManagedNetwork to reinit WisprLoginActivity
     */
    private fun listenPassAssignedEvent(context: Context) {
        passAssignedDisposable = RxBus.listen(PassAssigned::class.java)
                .subscribe({
                    val wifiInfo = WifiTools.getWifiInfo(context)
                    if (wifiInfo != null && FonSdkManager.isInitialized()) {
                        if (FonSdkManager.isManagedNetwork(wifiInfo.ssid.cleanSsid(), wifiInfo.bssid)) {
                            val managedNetwork = FonSdkManager.getManagedNetwork(wifiInfo.ssid.cleanSsid(), wifiInfo.bssid)

                            if (managedNetwork is ManagedNetworkCaptive) {
                                val wisprIntent = Intent(context, LoginWisprReceiver::class.java)
                                context.sendBroadcast(wisprIntent)
                            }
                        }
                    }
                }) { throwable -> Log.e(UserApplication::class.java.simpleName, throwable.toString()) }
    }

    /**
     * Set an alarm to call a BroadcastReceiver when an access pass has expired
     *
     * @param context required for retrieve AlarmManager and notify the PendingIntent
     * @param accessPass Required for set the time required for the alarm
     */
    fun setupPassExpiredAlarm(context: Context, accessPass: AccessPass) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, PassExpiredAlarmBroadcastReceiver::class.java)
        // The Intent and request code 0 must match those in cancelPassExpiredAlarm and
        // isAlarmScheduled. PendingIntents are looked up by intent equality plus request code, so
        // changing either here would leave the alarm impossible to cancel or detect.
        //Ensure the time remaining is set
        accessPass.timeRemaining?.let {
            val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0)
            //Schedule a broadcast for when the pass expired
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + it, pendingIntent)

            Log.d("setupPassExpiredAlarm", "pass expires in: $it")
        }
    }

    /**
     * Cancel current scheduled alarm if it exist, this alarm will be fired when the pass is
     * expired
     *
     * @param context Required for retrieve the AlarmManager and PendingIntent
     */
    fun cancelPassExpiredAlarm(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, PassExpiredAlarmBroadcastReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0)
        alarmManager.cancel(pendingIntent)
        pendingIntent.cancel()
        Log.d("cancelPassExpiredAlarm", "Alarm cancelled")
    }

    /**
     * Checks if the pendingIntent requested from the alarm is present
     *
     * @param context Required for retrieve the PendingIntent
     * @return True if the intent exists, otherwise false
     */
    fun isAlarmScheduled(context: Context): Boolean {
        val intent = Intent(context, PassExpiredAlarmBroadcastReceiver::class.java)
        // FLAG_NO_CREATE returns null instead of creating the PendingIntent, so this only reports
        // an existing one.
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE)
        return pendingIntent != null
    }

    fun logoff(context: Context) {
        //check if fon sdk manager is initialized
        if (FonSdkManager.isInitialized())
            // Nothing is done when the SDK was never initialized.
            FonSdkManager.logoff(context)
    }
}
