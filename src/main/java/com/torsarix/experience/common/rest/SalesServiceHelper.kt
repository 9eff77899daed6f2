/*
 * Wraps each sales call in UI handling: an optional loading indicator around the request, a
 * snackbar for failures, and a lambda for the parsed success body. Each method builds a fresh
 * SalesServiceManager, whose construction runs SalesService.create and so initializes
 * SalesService.retrofit before any callback reads it for error parsing. Retrofit delivers these
 * callbacks on the Android main thread, so views are touched directly.
 */
package com.torsarix.experience.common.rest

import android.content.Context
import android.support.design.widget.Snackbar
import android.view.View
import com.torsarix.experience.common.rest.model.AccessPass
import com.torsarix.experience.common.rest.model.AccessPassType
import com.torsarix.experience.common.rest.model.ApiError
import com.torsarix.experience.common.util.Tools
import com.torsarix.experience.common.util.view.AVLoadingIndicatorHelper
import java.util.ArrayList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object SalesServiceHelper {

    fun getPassTypes(context: Context, rootView: View, displayLoading: Boolean,
                     successBody: (ArrayList<AccessPassType>) -> Unit) {

        if(displayLoading) {
            AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
        }

        SalesServiceManager(context).getPassTypes(object : Callback<ArrayList<AccessPassType>> {
            override fun onFailure(call: Call<ArrayList<AccessPassType>>?, t: Throwable) {
                // The indicator is hidden first on both paths, so it never stays up once the call
                // ends.
                if(displayLoading) {
                    AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                }
                Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
            }

            override fun onResponse(call: Call<ArrayList<AccessPassType>>?, response: Response<ArrayList<AccessPassType>>) {
                if(displayLoading) {
                    AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                }
                // successBody runs only for a 2xx status, and the !! requires that response to
                // carry a body.
                if (response.isSuccessful) {
                    successBody(response.body()!!)
                } else {
                    // A non-2xx response with no error body produces neither a message nor a
                    // callback.
                    if (response.errorBody() != null) {
                        val pError = ErrorUtils.parseApiError(SalesService.retrofit, response)
                        Tools.showSnackbarSafe(rootView, pError.errorMessage, Snackbar.LENGTH_LONG)
                    }
                }
            }
        })

    }

    /**
     * Unlike the other two methods, rootView may be null here, and the caller learns of transport
     * failures through errorBody instead of a snackbar.
     */
    fun getAvailablePasses(context: Context, rootView: View?, displayLoading: Boolean,
                     successBody: (ArrayList<AccessPass>) -> Unit,
                     errorBody: () -> Unit) {

        if(displayLoading) {
            AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
        }

        SalesServiceManager(context).getAvailablePasses(object : Callback<ArrayList<AccessPass>> {
            override fun onFailure(call: Call<ArrayList<AccessPass>>?, t: Throwable) {
                if(displayLoading) {
                    AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                }
                // errorBody takes no argument and is not called for HTTP error statuses, only for
                // failures such as a lost connection.
                errorBody()
            }

            override fun onResponse(call: Call<ArrayList<AccessPass>>?, response: Response<ArrayList<AccessPass>>) {
                if(displayLoading) {
                    AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                }
                if (response.isSuccessful) {
                    successBody(response.body()!!)
                } else {
                    if (response.errorBody() != null) {
                        val pError = ErrorUtils.parseApiError(SalesService.retrofit, response)
                        // Without a view, the parsed API error is dropped silently.
                        if(rootView != null)
                        Tools.showSnackbarSafe(rootView, pError.errorMessage, Snackbar.LENGTH_LONG)
                    }
                }
            }
        })

    }

    /**
     * Only this method hands the parsed ApiError back to the caller.
     */
    fun requestPass(context: Context, rootView: View, passCode: Int, displayLoading: Boolean,
                    successBody: (AccessPass) -> Unit,
                    errorBody: (ApiError) -> Unit) {

        if(displayLoading) {
            AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
        }

        SalesServiceManager(context).requestPass(passCode, object : Callback<AccessPass> {
            override fun onFailure(call: Call<AccessPass>?, t: Throwable) {
                if(displayLoading) {
                    AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                }
                // Transport failures show a snackbar but never call errorBody.
                Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
            }

            override fun onResponse(call: Call<AccessPass>?, response: Response<AccessPass>) {
                if(displayLoading) {
                    AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                }
                if (response.isSuccessful) {
                    successBody(response.body()!!)
                } else {
                    if (response.errorBody() != null) {
                        val pError = ErrorUtils.parseApiError(SalesService.retrofit, response)
                        // The caller's errorBody runs first, then the same message is shown as a
                        // snackbar.
                        errorBody(pError)
                        Tools.showSnackbarSafe(rootView, pError.errorMessage, Snackbar.LENGTH_LONG)
                    }
                }
            }
        })

    }

}
