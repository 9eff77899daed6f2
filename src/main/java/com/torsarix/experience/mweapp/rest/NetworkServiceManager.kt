/*
 * Wraps a NetworkService created at construction and runs getAps asynchronously. enqueue delivers
 * the callback later, on Android's main thread by default, rather than blocking.
 */
package com.torsarix.experience.mweapp.rest

import android.content.Context

import com.torsarix.experience.userapp.rest.model.AccessPoint

import java.util.ArrayList

import org.jetbrains.anko.AnkoLogger

import retrofit2.Callback

class NetworkServiceManager(context: Context) : AnkoLogger {
    private val networkService: NetworkService = NetworkService.create(context)

    fun getAps(nelat: Double, nelng: Double, swlat: Double, swlng: Double, callback: Callback<ArrayList<AccessPoint>>) {
        networkService.getAps(nelat, nelng, swlat, swlng).enqueue(callback)
    }
}
