/*
 * Wi-Fi helpers: one strips every double quote from an SSID, so "\"Home\"" becomes "Home"; the
 * other forwards a scan result to WifiTools.addNetwork.
 */
package com.torsarix.experience.userapp.extensions

import android.content.Context
import android.net.wifi.ScanResult
import com.torsarix.experience.userapp.fonsdk.WifiTools

fun String.cleanSsid(): String = this.replace("\"", "")

fun ScanResult.addNetwork(context: Context, priority: Int, forceConnection: Boolean) = WifiTools.addNetwork(context, this, priority, forceConnection)
