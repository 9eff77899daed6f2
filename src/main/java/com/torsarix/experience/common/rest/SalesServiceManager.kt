/*
 * Each instance builds its own SalesService, HTTP client and Retrofit, and each method enqueues a
 * fresh call asynchronously, delivering the result to the given callback.
 */
package com.torsarix.experience.common.rest

import android.content.Context
import com.torsarix.experience.common.rest.model.AccessPass
import com.torsarix.experience.common.rest.model.AccessPassType
import java.util.ArrayList
import org.jetbrains.anko.AnkoLogger
import retrofit2.Callback

class SalesServiceManager(context: Context) : AnkoLogger {

    private val salesService = SalesService.create(context)

    fun getPassTypes(callback: Callback<ArrayList<AccessPassType>>) {
        // A Retrofit Call runs only once, so each request gets a new one.
        salesService.getPassTypes().enqueue(callback)
    }

    fun getAvailablePasses(callback: Callback<ArrayList<AccessPass>>) {
        salesService.getAvailablePasses().enqueue(callback)
    }

    fun requestPass(passCode: Int, callback: Callback<AccessPass>) {
        salesService.requestPass(passCode).enqueue(callback)
    }

}
