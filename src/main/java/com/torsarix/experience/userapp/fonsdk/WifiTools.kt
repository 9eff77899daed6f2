/*
 * Wraps the Android Wi-Fi and connectivity system services in a stateless singleton that reads
 * Wi-Fi state, adds and enables open networks, steers process traffic onto Wi-Fi and checks over
 * HTTP whether the device is already online. Adding a network runs addNetwork, then
 * isOpenConfiguredWifiNetwork, then addOpenNetwork; if that add fails it falls back to
 * addOpenNetworkMarshmallow, and either path finishes in connectToRouter. No state is kept between
 * calls: each method fetches its system service again. setWiFiPreference and disableWifiPreference
 * form a pair, with the second undoing the process binding made by the first on API 23+.
 */
package com.torsarix.experience.userapp.fonsdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.util.Log

import com.torsarix.connectivity.android.component.AndroidConnectivityAPI
import com.torsarix.connectivity.android.httprequest.HttpResponse
import com.torsarix.connectivity.android.model.AppNetworkInfo
import com.torsarix.experience.userapp.util.UserTools

object WifiTools {

    private val TAG = WifiTools::class.java.simpleName

    /**
     * Returns the connection info only when the Wi-Fi NetworkInfo found by getWifiNetworkInfo
     * reports connected. Returns null when no Wi-Fi network is known or it is not connected.
     */
    fun getWifiInfo(context: Context): WifiInfo? {
        val networkInfo = getWifiNetworkInfo(context)

        if (networkInfo != null && networkInfo.isConnected) {
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            return wifiManager.connectionInfo
        }

        return null
    }


    /**
     * On Lollipop and later this walks every network and keeps the last one whose type is Wi-Fi,
     * so with several Wi-Fi entries the later one wins. It returns null when none match. Older
     * versions ask for the Wi-Fi type directly.
     */
    private fun getWifiNetworkInfo(context: Context): NetworkInfo? {
        val connManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var wifiInfo: NetworkInfo? = null

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            val networks = connManager.allNetworks

            for (network in networks) {
                val networkInfo = connManager.getNetworkInfo(network)

                if (networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    wifiInfo = networkInfo
                }
            }
        } else {
            wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        }
        return wifiInfo
    }

    /**
     * Uses only WifiManager, not ConnectivityManager. A networkId of -1 means the adapter is not
     * associated with any configured network. Being associated does not prove internet access;
     * isAlreadyConnected checks that.
     */
    fun isConnectedToWifiNetwork(context: Context): Boolean {
        val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        if (manager.isWifiEnabled) {
            val wifiInfo = manager.connectionInfo

            if (wifiInfo.networkId != -1) {
                return true // Connected to an access point
            } else {
                return false
            }
        } else {
            return false // Wi-Fi adapter is OFF
        }
    }

    /**
     * addNetwork handles only OPEN; the other values are listed but have no code path here.
     */
    enum class Security {
        WPA,
        WEP,
        EAP,
        OPEN
    }


    /**
     * @param context
     * @param scanResult
     * @param priority
     * @param forceConnection
     * @return networkId (returns -1 if connection fails)
     */
    fun addNetwork(context: Context, scanResult: ScanResult, priority: Int, forceConnection: Boolean): Int {
        val security = Security.OPEN
        Log.d(TAG, "addNetwork: " + scanResult.SSID + " with security " + security.toString())
        // With security set to OPEN above, this branch runs. A new open configuration is added
        // only when no open configuration with the same SSID exists yet.
        when(security){
            WifiTools.Security.OPEN -> {
                if(!isOpenConfiguredWifiNetwork(context, scanResult)){
                    return addOpenNetwork(context, scanResult, priority, forceConnection)
                } else {
                    // When an open configuration already exists, an HTTP connectivity check is
                    // started and -1 is returned at once, without waiting for the check's result.
                    isAlreadyConnected(object : ConnectionStatusCallback {
                        override fun onError(exception: Exception) {

                        }

                        override fun onAlreadyConnected() {

                        }

                        override fun onNotConnected() {

                        }
                    })
                    return -1
                }

            } else ->{
                return -1
            }
        }
    }

    /**
     * @param context
     * @param scanResult
     * @param priority
     * @param forceConnection
     * @return networkId of the new network created or -1 if error
     */
    private fun addOpenNetwork(context: Context, scanResult: ScanResult, priority: Int, forceConnection: Boolean): Int {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        val wifiConfiguration = android.net.wifi.WifiConfiguration()
        wifiConfiguration.SSID = String.format("\"%s\"", scanResult.SSID)
        wifiConfiguration.priority = priority
        wifiConfiguration.allowedKeyManagement.set(android.net.wifi.WifiConfiguration.KeyMgmt.NONE)
        wifiConfiguration.status = android.net.wifi.WifiConfiguration.Status.ENABLED

        // addNetwork returns the new configuration id, or -1 when the system refuses the
        // configuration.
        wifiConfiguration.networkId = wifiManager.addNetwork(wifiConfiguration)
        if (wifiConfiguration.networkId != -1) {
            wifiManager.saveConfiguration()
            Log.d(TAG, "addOpenNetwork: " + wifiConfiguration.SSID + " with networkId " + wifiConfiguration.networkId)
            if (wifiConfiguration.networkId != -1) {
                connectToRouter(context, wifiConfiguration, forceConnection)
            }
            return wifiConfiguration.networkId
        } else {
            return addOpenNetworkMarshmallow(context, scanResult, priority, forceConnection)
        }
    }

    /**
     * Fallback used when adding the network directly fails: removes any previous configuration with the
     * same SSID, adds a placeholder configuration and then updates it with the real SSID and settings.
     * @param context
     * @param scanResult
     * @param priority
     * @param forceConnection
     * @return networkId (it will return -1 if error)
     */
    private fun addOpenNetworkMarshmallow(context: Context, scanResult: ScanResult, priority: Int, forceConnection: Boolean): Int {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        val ssid = scanResult.SSID
        removePreviouslyConfiguredNetworkMarshmallow(context, ssid)

        val wifiConfiguration = android.net.wifi.WifiConfiguration()
        wifiConfiguration.SSID = String.format("\"%s\"", "temp_ssid")
        val tempNetworkId = wifiManager.addNetwork(wifiConfiguration)
        wifiConfiguration.networkId = tempNetworkId

        wifiConfiguration.SSID = String.format("\"%s\"", scanResult.SSID)
        wifiConfiguration.priority = priority
        wifiConfiguration.allowedKeyManagement.set(android.net.wifi.WifiConfiguration.KeyMgmt.NONE)
        wifiConfiguration.status = android.net.wifi.WifiConfiguration.Status.ENABLED

        // updateNetwork returns the id on success or -1 on failure, and that value replaces the id
        // stored in the configuration.
        wifiConfiguration.networkId = wifiManager.updateNetwork(wifiConfiguration)
        // If the update failed but the placeholder was added, the placeholder is removed so it
        // does not stay configured under the temporary name.
        if (wifiConfiguration.networkId == -1 && tempNetworkId != -1) {
            wifiManager.removeNetwork(tempNetworkId)
        }
        wifiManager.saveConfiguration()
        Log.d(TAG, "addOpenNetworkMarshmallow: " + wifiConfiguration.SSID + " with networkId " + wifiConfiguration.networkId)
        if (wifiConfiguration.networkId != -1) {
            connectToRouter(context, wifiConfiguration, forceConnection)
        }
        return wifiConfiguration.networkId
    }

    /**
     * Strips every double quote so a quoted configured SSID compares equal to an unquoted scan
     * SSID, for example "\"CafeNet\"" becomes "CafeNet". Null input returns null.
     */
    fun cleanSSID(ssid: String?): String? {
        return ssid?.replace("\"", "")
    }

    /**
     * @param context
     * @param wifiNetwork
     * @param forceConnection turn true if you want to disable any other connected network to enable this new network.
     * @return True if the operation succeeded, meaning the network will either be enabled immediately (attemptConnect=true)
     * or at some later point.
     */
    fun connectToRouter(context: Context, wifiNetwork: android.net.wifi.WifiConfiguration, forceConnection: Boolean): Boolean {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (forceConnection) { // If true, disable network currently connected to
            wifiManager.disconnect()
        }
        Log.d(TAG, "connectToRouter: " + wifiNetwork.SSID + " forceConnection " + forceConnection)
        if (wifiManager.enableNetwork(wifiNetwork.networkId, forceConnection)) {
            return true
        } else {
            return false
        }
    }

    /**
     * Reports to the system whether each Wi-Fi network has connectivity (API 23+ only).
     */
    fun reportConnectivityOverWiFi(context: Context, hasConnectivity: Boolean) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            val allNetworks = cm.allNetworks

            for (network in allNetworks) {
                val netInfo = cm.getNetworkInfo(network)
                if (netInfo != null && netInfo.type == ConnectivityManager.TYPE_WIFI) {
                    cm.reportNetworkConnectivity(network, hasConnectivity)
                }
            }
        }
    }

    /**
     * On API 23+ requests a Wi-Fi network and binds the process to it once available;
     * on older versions sets Wi-Fi as the preferred network type.
     */
    fun setWiFiPreference(context: Context, wifiCallback: WiFiCallback) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            val networkRequestBuilder = NetworkRequest.Builder()
            networkRequestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            val networkRequest = networkRequestBuilder.build()

            if (UserTools.isAbleToRequestNetwork(context)) {
                connectivityManager.requestNetwork(networkRequest, object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            // The process is bound before the caller is told it is ready, so
                            // traffic started from onWiFiPreferenceReady already goes over this
                            // Wi-Fi network. Unregistering afterwards keeps later onAvailable
                            // events from binding and notifying again.
                            connectivityManager.bindProcessToNetwork(network)
                            wifiCallback.onWiFiPreferenceReady()
                            connectivityManager.unregisterNetworkCallback(this)
                        }
                    }
                })
            }
        } else {
            connectivityManager.setNetworkPreference(ConnectivityManager.TYPE_WIFI)
            wifiCallback.onWiFiPreferenceReady()
        }

    }

    interface WiFiCallback {
        fun onWiFiPreferenceReady()
    }

    /**
     * On API 23+ unbinds the process from any network; on older versions sets the Wi-Fi network preference.
     */
    fun disableWifiPreference(context: Context) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            cm.bindProcessToNetwork(null)
        } else {
            cm.setNetworkPreference(ConnectivityManager.TYPE_WIFI)
        }
    }

    /**
     * Header map sent with each check request made by isAlreadyConnected.
     */
    private fun getWisprHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["User-Agent"] = "User-Agent"
        return headers
    }

    /**
     * Check if the device is already connected by sending a request to the connectivity check url over Wi-Fi.
     */
    fun isAlreadyConnected(alreadyConnectedCallback: ConnectionStatusCallback) {

        AndroidConnectivityAPI.performWisprRequestOnWifi(System.getProperty("experience.portal.check.url", "http://portal-check.example/get204"),
                getWisprHeaders(), true, object : HttpResponse.Callback {
            override fun onSuccess(httpResponse: HttpResponse) {
                if (AndroidConnectivityAPI.isStatusCodeValid(httpResponse.statusCode)) {

                    val networkInfo = AndroidConnectivityAPI.getActiveNetworkInfo()
                    if (networkInfo != null && networkInfo.networkType == AppNetworkInfo.NETWORK_TYPE.WIFI && networkInfo.isConnected) {
                        alreadyConnectedCallback.onAlreadyConnected()
                    } else {
                        val exception = Exception("WISPR_INTERNAL_ERROR_CONNECTED_BUT_NOT_IN_WIFI_NETWORK")
                        alreadyConnectedCallback.onError(exception)
                    }

                } else {
                    alreadyConnectedCallback.onNotConnected()
                }
            }

            override fun onError(exception: Exception) {
                alreadyConnectedCallback.onError(exception)
            }
        })
    }

    interface Callback {
        fun onResult(hasConnectivity: Boolean)
    }

    /**
     * Both sides go through cleanSSID, so a quoted or unquoted ssid matches. Entries with a null
     * SSID are skipped. Every match is removed and the configuration is saved after each removal.
     * When the system returns no list, nothing happens.
     */
    fun removeConfiguredWifiNetwork(context: Context, ssid: String) {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        val configuredNetworks = getConfiguredWiFiNetworks(context)
        if (configuredNetworks != null) {
            for (configuredNetwork in configuredNetworks) {
                if (configuredNetwork.SSID != null && cleanSSID(configuredNetwork.SSID) == cleanSSID(ssid)) {
                    wifiManager.removeNetwork(configuredNetwork.networkId)
                    wifiManager.saveConfiguration()
                    Log.d(TAG, "Removing " + ssid + " from configured Wifi networks")
                }
            }
        }
    }

    /**
     * Removes every configured network whose SSID matches the given one.
     * @param context
     * @param ssid
     */
    private fun removePreviouslyConfiguredNetworkMarshmallow(context: Context, ssid: String) {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        val configuredNetworks = getConfiguredWiFiNetworks(context)
        if (configuredNetworks != null) {
            for (configuredNetwork in configuredNetworks) {
                if (cleanSSID(configuredNetwork.SSID) == ssid) {
                    wifiManager.removeNetwork(configuredNetwork.networkId)
                    wifiManager.saveConfiguration()
                }
            }
        }
    }

    /**
     * @param context
     * @return List<WifiConfiguration>
     */
    private fun getConfiguredWiFiNetworks(context: Context): List<android.net.wifi.WifiConfiguration>? {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifiManager.configuredNetworks
    }

    /**
     * @return false if device is disconnected, true if connected or connecting
     */
    fun isConnectedOrConnecting(context: Context): Boolean {
        val networkInfo = getWifiNetworkInfo(context)

        if (networkInfo != null) {
            val state = networkInfo.state
            return state == android.net.NetworkInfo.State.CONNECTED || state == android.net.NetworkInfo.State.CONNECTING
        } else {
            return false
        }

    }


    /**
     * @param context
     * @return boolean true if WI-FI is currently enabled
     */
    fun isWifiEnabled(context: Context): Boolean {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifiManager.isWifiEnabled
    }

    /**
     * Returns true only for a configuration with the same SSID that also allows KeyMgmt.NONE. A
     * secured configuration with that SSID does not count, so addNetwork would still add a
     * separate open one.
     */
    fun isOpenConfiguredWifiNetwork(context: Context, scanResult: ScanResult): Boolean {
        val wifiConfigurations = getConfiguredWiFiNetworks(context)

        if (wifiConfigurations != null) {
            for (conf in wifiConfigurations) {
                if (cleanSSID(conf.SSID) == scanResult.SSID) {
                    if (conf.allowedKeyManagement.get(android.net.wifi.WifiConfiguration.KeyMgmt.NONE)) {
                        Log.d(TAG, "isOpenConfiguredWifiNetwork, wifi configuration already exists")
                        return true
                    }
                }
            }
        }

        return false
    }

}
