/*
 * Singleton that holds one FonSdkApi for the app: init builds it with credentials and registers
 * this object as its runtime-state listener. The other methods forward to that instance, so init
 * must run first or reading the lateinit field throws. Provisioning results come back to this
 * object: success, or already provisioned, starts QoE advice, while failures and SDK exceptions
 * are only logged. logoff wraps a WISPr logoff on the current managed network, first storing a
 * logoff URL for it. On success it clears the connection notification and reports WiFi
 * connectivity as gone.
 */
package com.torsarix.experience.userapp.fonsdk

import android.content.Context
import android.net.wifi.WifiInfo

import com.torsarix.connectivity.android.model.NetworkInfo
import com.torsarix.experience.userapp.UserApplication
import com.torsarix.experience.userapp.extensions.cleanSsid
import com.torsarix.provisioningsdk.callback.ProvisionDeviceResultCallback
import com.torsarix.provisioningsdk.model.ManagedNetworkResponse
import com.torsarix.qoe.enhanced.QoeManager
import com.torsarix.sdk.api.FonSdkApi
import com.torsarix.sdk.api.FonSdkApiImpl
import com.torsarix.sdk.callback.QoeAdviceResultCallback
import com.torsarix.sdk.exception.FonSdkException
import com.torsarix.sdk.listener.fonsdk.FonSdkRuntimeStateListener
import com.torsarix.sdk.model.AuthorizationCredentials
import com.torsarix.sdk.model.UserCredential
import com.torsarix.wisprsdk.callback.WisprLoginResultCallback
import com.torsarix.wisprsdk.callback.WisprLogoffResultCallback
import com.torsarix.wisprsdk.exception.WisprLogoffException
import com.torsarix.wisprsdk.manager.WisprDatasource

import java.util.Timer
import kotlin.concurrent.schedule

import com.torsarix.experience.userapp.notifications.NotificationHelper

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.debug

object FonSdkManager : FonSdkRuntimeStateListener, ProvisionDeviceResultCallback, AnkoLogger {
    private var isInitialized: Boolean = false

    /**
     * Reading it before init throws UninitializedPropertyAccessException; calling init again
     * replaces the reference.
     */
    private lateinit var mFonSdkApi: FonSdkApi

    /**
     * Provisioning succeeded, so QoE advice is started at once.
     */
    override fun onSuccess() {
        debug("onSuccess")
        mFonSdkApi.startQoeAdvice()
    }

    override fun onFailure(exception: Exception?) {
        debug("ProvisioningException: $exception")
    }

    /**
     * Starts QoE advice one second later on a non-daemon timer thread; the finally block ends that
     * thread after its single run, even when startQoeAdvice throws.
     */
    override fun onAlreadyProvisioned() {
        debug("onAlreadyProvisioned")
        val timer = Timer("Workaround", false)
        timer.schedule(1000) {
            try {
                mFonSdkApi.startQoeAdvice()
            } finally {
                timer.cancel()
            }
        }
    }

    override fun onException(exception: FonSdkException?) {
        debug("FonSdkException: $exception")
    }

    fun setInitialized(isInitialized: Boolean) {
        FonSdkManager.isInitialized = isInitialized
    }

    /**
     * Answers from FonSdkApiImpl.getInstance() being non-null, not from the isInitialized field.
     */
    fun isInitialized(): Boolean{
        return FonSdkApiImpl.getInstance() != null
    }

    /**
     * Both endpoint URLs can be overridden through system properties; the second argument of each
     * getProperty call is used when the property is unset.
     */
    fun init(application:UserApplication, userCredential: UserCredential) {
        val credentials = AuthorizationCredentials(
                "YOUR_CLIENT_ID",
                "YOUR_CLIENT_SECRET",
                System.getProperty("experience.roaming.url", "https://services.example/roaming-rest/"),
                "YOUR_CLIENT_ID",
                "YOUR_CLIENT_SECRET",
                System.getProperty("experience.configuration.url", "https://services.example/ces-configuration-server-rest/"))

        // Registering this object as runtime-state listener is what routes SDK exceptions to
        // onException.
        mFonSdkApi = FonSdkApiImpl.Builder(application, credentials, userCredential)
                .addRuntimeStateListener(this)
                .qoeClassName(QoeManager::class.java)
                .enableLogListener(true)
                .build()
    }

    fun stop() {
        mFonSdkApi.destroy()
    }

    /**
     * The outcome arrives through this object's onSuccess, onFailure or onAlreadyProvisioned.
     */
    fun provision() {
        mFonSdkApi.provisionDevice(this)
    }

    fun isManagedNetwork(ssid: String,bssid: String): Boolean {
        return mFonSdkApi.isManagedNetwork(ssid,bssid)
    }

    fun getManagedNetwork(ssid: String,bssid:String): ManagedNetworkResponse {
        return mFonSdkApi.getManagedNetwork(ssid, bssid)
    }

    /**
     * Casts the held instance to FonSdkApiImpl to read qoeApi; true once it is non-null.
     */
    fun isQoeReady(): Boolean {
        return (mFonSdkApi as FonSdkApiImpl).qoeApi != null
    }

    fun getQoeAdvise(callback:  QoeAdviceResultCallback) {
        mFonSdkApi.getQoeAdvice(callback)
    }

    fun performWisprLogin(networkInfo: NetworkInfo, wisprLoginResultCallback: WisprLoginResultCallback) {
        mFonSdkApi.wisprLogin(networkInfo, wisprLoginResultCallback)
    }

    /**
     * Does nothing when there is no WiFi info or the current network is not managed. The
     * managed-network check uses the cleaned SSID together with the BSSID.
     */
    fun logoff(context: Context) {
        when (val wifiInfo: WifiInfo? = WifiTools.getWifiInfo(context)) {
            null -> {
            }
            else -> {
                when {
                    mFonSdkApi.isManagedNetwork(wifiInfo.ssid.cleanSsid(), wifiInfo.bssid) -> {
                        val logoffUrlMap = HashMap<String, String>()
                        when {
                            // A logoff URL already stored under the cleaned SSID is reused;
                            // otherwise the experience.logout.url property, or its default, is
                            // used. Either way the new map entry is keyed by the SSID exactly as
                            // WifiInfo reports it.
                            WisprDatasource(context).logoffUrl.containsKey(wifiInfo.ssid.cleanSsid()) -> {
                                val logoffUrl = WisprDatasource(context).logoffUrl[wifiInfo.ssid.cleanSsid()]!!
                                logoffUrlMap[wifiInfo.ssid] = logoffUrl
                            }
                            else -> {
                                logoffUrlMap[wifiInfo.ssid] = System.getProperty("experience.logout.url", "http://10.1.0.1/logout")
                            }
                        }
                        // Saved before the logoff request is sent.
                        WisprDatasource(context).saveLogoffUrl(logoffUrlMap)
                        // The network is identified by the raw SSID, with null for NetworkInfo's
                        // second argument.
                        mFonSdkApi.wisprLogoff(NetworkInfo(wifiInfo.ssid, null), object : WisprLogoffResultCallback {
                            override fun onSuccess() {
                                // Only a successful logoff removes the connection notification and
                                // reports that there is no connectivity over WiFi.
                                NotificationHelper(context).cancel(NotificationHelper.CONNECTION)
                                WifiTools.reportConnectivityOverWiFi(context, false)
                            }

                            // A failed logoff is ignored, so the notification and the connectivity
                            // report stay as they were.
                            override fun onFailure(exception: WisprLogoffException?) {}

                        })
                    }
                }
            }
        }
    }
}
