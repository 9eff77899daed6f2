package com.torsarix.experience.userapp.fcm

import android.content.Context
import android.net.wifi.ScanResult

import com.github.pwittchen.reactivewifi.ReactiveWifi

import io.reactivex.Observable

/**
 * The Wi-Fi scan results the app watches, from ReactiveWifi like its other two subscriptions.
 */
object FonReactiveWifi {

    fun observeWifiAccessPoints(context: Context): Observable<List<ScanResult>> {
        return ReactiveWifi.observeWifiAccessPoints(context)
    }
}
