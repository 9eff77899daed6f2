/*
 * Fetches access points for a map's north-east and south-west corners and routes the outcome. A
 * successful body goes to the caller's lambda, while API errors and transport failures become long
 * snackbars on rootView. Each call builds a new NetworkServiceManager, which creates a fresh
 * service and resets NetworkService.retrofit.
 */
package com.torsarix.experience.mweapp.rest

import android.content.Context
import android.support.design.widget.Snackbar
import android.view.View

import com.torsarix.experience.common.rest.ErrorUtils
import com.torsarix.experience.userapp.rest.model.AccessPoint
import com.torsarix.experience.userapp.util.UserTools
import com.google.android.gms.maps.model.LatLng

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal object NetworkServiceHelper {
    fun getAps(context: Context, rootView: View, neLatLng: LatLng, swLatLng: LatLng, successBody: (apList: ArrayList<AccessPoint>) -> Unit) {
        val networkServiceManager = NetworkServiceManager(context)
        networkServiceManager.getAps(neLatLng.latitude, neLatLng.longitude, swLatLng.latitude, swLatLng.longitude, object : Callback<ArrayList<AccessPoint>> {
            override fun onResponse(call: Call<ArrayList<AccessPoint>>?, response: Response<ArrayList<AccessPoint>>) {
                when {
                    response.isSuccessful -> successBody(response.body()!!)

                    // Unsuccessful responses without an error body fall through the when and show
                    // nothing.
                    response.errorBody() != null -> {
                        // Parsing uses NetworkService.retrofit, which the manager built above has
                        // just set.
                        val apiError = ErrorUtils.parseApiError(NetworkService.retrofit, response)
                        UserTools.showSnackbarSafe(rootView, apiError.errorMessage, Snackbar.LENGTH_LONG)
                    }
                }
            }

            override fun onFailure(call: Call<ArrayList<AccessPoint>>?, t: Throwable) {
                UserTools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
            }
        })
    }
}
