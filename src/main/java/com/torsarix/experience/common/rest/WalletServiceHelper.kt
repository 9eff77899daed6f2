/*
 * Turns wallet calls into screen actions. Each method may show a loading indicator on rootView and
 * starts the request through a new WalletServiceManager. On completion it hides the indicator and
 * either passes the body to successBody or shows an error snackbar. The three methods repeat the
 * same callback and differ only in result type and in which manager method they call. The manager
 * is constructed before any response can arrive, so WalletService.create has already filled
 * WalletService.retrofit when a callback parses an error.
 */
package com.torsarix.experience.common.rest

import android.content.Context
import android.support.design.widget.Snackbar
import android.view.View

import com.torsarix.experience.common.rest.model.Balance
import com.torsarix.experience.common.rest.model.Transaction
import com.torsarix.experience.common.util.Tools
import com.torsarix.experience.common.util.view.AVLoadingIndicatorHelper

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object WalletServiceHelper {

    /*---
    * WEB OPERATIONS
    * ---*/
    fun getBalance(context: Context, rootView: View, displayLoading: Boolean, successBody: ((balance: Balance) -> Unit)) {
        // The indicator is shown only when displayLoading is true. Every callback branch checks
        // the same flag first, so it is hidden on success, on an API error and on a network
        // failure alike.
        if(displayLoading) AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
        val callbackVariable = object : Callback<Balance> {
            override fun onResponse(call: Call<Balance>?, response: Response<Balance>) {
                if(displayLoading) AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                if(response.isSuccessful) {
                    // The body is asserted non-null, so successBody is never given null.
                    successBody(response.body()!!)
                } else if (response.errorBody() != null) {
                    // Parsing uses the Retrofit instance stored by the most recent
                    // WalletService.create.
                    val e = ErrorUtils.parseApiError(WalletService.retrofit, response)
                    Tools.showSnackbarSafe(rootView, e.errorMessage, Snackbar.LENGTH_LONG)
                }
            }
            override fun onFailure(call: Call<Balance>?, t: Throwable) {
                if(displayLoading) AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                // This runs when no usable HTTP response arrived. The message is derived from the
                // throwable with the help of the Context.
                Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
            }
        }

        // The manager is built here, which creates the service and sets WalletService.retrofit
        // before the request is enqueued.
        WalletServiceManager(context).getBalance(callbackVariable)
    }

    fun getCreditTransactions(context: Context, rootView: View, displayLoading: Boolean, successBody: ((creditTransactionsList: ArrayList<Transaction>) -> Unit)) {
        if(displayLoading) AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
        val callbackVariable = object : Callback<ArrayList<Transaction>> {
            override fun onResponse(call: Call<ArrayList<Transaction>>?, response: Response<ArrayList<Transaction>>) {
                if(displayLoading) AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                if(response.isSuccessful) {
                    // The same rules as in getBalance apply: the body is asserted non-null before
                    // it reaches successBody.
                    successBody(response.body()!!)
                } else if (response.errorBody() != null) {
                    val e = ErrorUtils.parseApiError(WalletService.retrofit, response)
                    Tools.showSnackbarSafe(rootView, e.errorMessage, Snackbar.LENGTH_LONG)
                }
            }
            override fun onFailure(call: Call<ArrayList<Transaction>>?, t: Throwable) {
                if(displayLoading) AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
            }
        }

        // Requests transactions without any subcategory filter.
        WalletServiceManager(context).getCreditTransactions(callbackVariable)
    }

    fun getCreditRewardsTransactions(context: Context, rootView: View, displayLoading: Boolean, successBody: ((creditTransactionsList: ArrayList<Transaction>) -> Unit)) {
        if(displayLoading) AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
        val callbackVariable = object : Callback<ArrayList<Transaction>> {
            override fun onResponse(call: Call<ArrayList<Transaction>>?, response: Response<ArrayList<Transaction>>) {
                if(displayLoading) AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                if(response.isSuccessful) {
                    successBody(response.body()!!)
                } else if (response.errorBody() != null) {
                    val e = ErrorUtils.parseApiError(WalletService.retrofit, response)
                    Tools.showSnackbarSafe(rootView, e.errorMessage, Snackbar.LENGTH_LONG)
                }
            }
            override fun onFailure(call: Call<ArrayList<Transaction>>?, t: Throwable) {
                if(displayLoading) AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
            }
        }

        // Requests only transactions of the reward subcategory. Otherwise the flow matches
        // getCreditTransactions.
        WalletServiceManager(context).getCreditRewardsTransactions(callbackVariable)
    }

}
