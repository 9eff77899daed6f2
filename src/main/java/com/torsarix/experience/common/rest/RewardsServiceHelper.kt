/*
 * Wraps each rewards and payment call of RewardsServiceManager in a Retrofit callback that drives
 * the UI. Each function may show a loading indicator on rootView, then passes an anonymous
 * Callback to the manager. When that callback fires, it hides the indicator and then does one of
 * three things: it hands the response body to the caller's successBody lambda, it shows a long
 * Snackbar with the failure or API error, or it does nothing. Error bodies are decoded through
 * ErrorUtils using RewardsService.retrofit. editPaymentMethod chains two requests, a removal
 * followed by createPaymentMethod.
 */
package com.torsarix.experience.common.rest

import android.content.Context
import android.support.design.widget.Snackbar
import android.view.View

import com.torsarix.experience.common.rest.model.AgentBaseReward
import com.torsarix.experience.common.rest.model.BaseReward
import com.torsarix.experience.common.rest.model.NewPaymentRequest
import com.torsarix.experience.common.rest.model.PaymentRequest
import com.torsarix.experience.common.rest.model.Reward
import com.torsarix.experience.common.rest.model.RewardedActions
import com.torsarix.experience.common.rest.model.UserPaymentMethod
import com.torsarix.experience.common.util.Tools
import com.torsarix.experience.common.util.view.AVLoadingIndicatorHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A stateless singleton: every function builds its own RewardsServiceManager from the given
 * context, so calls never share a manager or pending request.
 */
object RewardsServiceHelper {

    /**
     * When displayLoading is false, the indicator is neither shown nor hidden, which lets a caller
     * refresh quietly; errors are still reported by Snackbar either way.
     */
    fun getMweRewards(context : Context, rootView: View, displayLoading : Boolean, successBody: (ArrayList<Reward>) -> Unit) {
        // Show and hide are guarded by the same flag, so the indicator is only hidden by a call
        // that showed it.
        if (displayLoading) AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
        val rewardsServiceManager = RewardsServiceManager(context)
        rewardsServiceManager.getMweRewards(object : Callback<ArrayList<Reward>> {
            // Runs when no HTTP response was obtained, for example on a network error; ErrorUtils
            // turns the Throwable into the text shown to the user.
            override fun onFailure(call: Call<ArrayList<Reward>>?, t: Throwable) {
                if (displayLoading) AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
            }

            // isSuccessful covers status codes 200 to 299; any other code reaches the error branch
            // even though a response arrived.
            override fun onResponse(call: Call<ArrayList<Reward>>, response: Response<ArrayList<Reward>>) {
                if (displayLoading) AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                if (response.isSuccessful) {
                    // The success path expects a non-null body, because !! throws a
                    // NullPointerException when body() is null. An empty JSON list still counts as
                    // success and is passed on.
                    successBody(response.body()!!)
                } else if (response.errorBody() != null){
                    // The error body is parsed using the converters of RewardsService.retrofit, so
                    // its format must match what that Retrofit instance can read.
                    val error = ErrorUtils.parseApiError(RewardsService.retrofit, response)
                    Tools.showSnackbarSafe(rootView, error.errorMessage, Snackbar.LENGTH_LONG)
                }
            }
        })
    }

    /**
     * Same flow as getMweRewards, but for the BaseReward list; successBody receives the list
     * exactly as it was deserialized.
     */
    fun getBaseRewards(context : Context, rootView: View, displayLoading : Boolean, successBody: (ArrayList<BaseReward>) -> Unit) {
        if (displayLoading) AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
        val rewardsServiceManager = RewardsServiceManager(context)
        rewardsServiceManager.getBaseRewards(object : Callback<ArrayList<BaseReward>> {
            override fun onFailure(call: Call<ArrayList<BaseReward>>?, t: Throwable) {
                if (displayLoading) AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
            }

            override fun onResponse(call: Call<ArrayList<BaseReward>>, response: Response<ArrayList<BaseReward>>) {
                if (displayLoading) AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                if (response.isSuccessful) {
                    successBody(response.body()!!)
                } else if (response.errorBody() != null){
                    val error = ErrorUtils.parseApiError(RewardsService.retrofit, response)
                    Tools.showSnackbarSafe(rootView, error.errorMessage, Snackbar.LENGTH_LONG)
                }
            }
        })
    }

    /**
     * The reply is a single RewardedActions object rather than a list, and it goes to successBody
     * unchanged.
     */
    fun getRewardedActions(context : Context, rootView: View, displayLoading : Boolean, successBody: (RewardedActions) -> Unit) {
        if (displayLoading) AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
        val rewardsServiceManager = RewardsServiceManager(context)
        rewardsServiceManager.getRewardedActions(object : Callback<RewardedActions> {
            override fun onFailure(call: Call<RewardedActions>?, t: Throwable) {
                if (displayLoading) AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
            }

            override fun onResponse(call: Call<RewardedActions>, response: Response<RewardedActions>) {
                if (displayLoading) AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                if (response.isSuccessful) {
                    successBody(response.body()!!)
                } else if (response.errorBody() != null){
                    val error = ErrorUtils.parseApiError(RewardsService.retrofit, response)
                    Tools.showSnackbarSafe(rootView, error.errorMessage, Snackbar.LENGTH_LONG)
                }
            }
        })
    }

    /**
     * Fetches the PaymentRequest list using the same indicator and error handling as the reward
     * getters above.
     */
    fun getPaymentRequests(context : Context, rootView: View, displayLoading : Boolean, successBody: (ArrayList<PaymentRequest>) -> Unit) {
        if (displayLoading) AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
        val rewardsServiceManager = RewardsServiceManager(context)
        rewardsServiceManager.getPaymentRequests(object : Callback<ArrayList<PaymentRequest>> {
            override fun onFailure(call: Call<ArrayList<PaymentRequest>>?, t: Throwable) {
                if (displayLoading) AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
            }

            override fun onResponse(call: Call<ArrayList<PaymentRequest>>, response: Response<ArrayList<PaymentRequest>>) {
                if (displayLoading) AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                if (response.isSuccessful) {
                    successBody(response.body()!!)
                } else if (response.errorBody() != null){
                    val error = ErrorUtils.parseApiError(RewardsService.retrofit, response)
                    Tools.showSnackbarSafe(rootView, error.errorMessage, Snackbar.LENGTH_LONG)
                }
            }
        })
    }

    /**
     * Takes no displayLoading flag, so the indicator is always shown here and always hidden in
     * both callback paths.
     */
    fun listPaymentMethods(context : Context, rootView: View, successBody: (ArrayList<UserPaymentMethod>) -> Unit) {
        AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
        val rewardsServiceManager = RewardsServiceManager(context)
        rewardsServiceManager.listPaymentMethods(object : Callback<ArrayList<UserPaymentMethod>> {
            override fun onFailure(call: Call<ArrayList<UserPaymentMethod>>?, t: Throwable) {
                AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
            }

            // Here call is declared nullable, unlike the reward getters; the method body never
            // reads it.
            override fun onResponse(call: Call<ArrayList<UserPaymentMethod>>?, response: Response<ArrayList<UserPaymentMethod>>) {
                AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                if (response.isSuccessful) {
                    successBody(response.body()!!)
                } else if (response.errorBody() != null){
                    val error = ErrorUtils.parseApiError(RewardsService.retrofit, response)
                    Tools.showSnackbarSafe(rootView, error.errorMessage, Snackbar.LENGTH_LONG)
                }
            }
        })
    }

    /**
     * Sends userPaymentMethod and hands successBody the object the server returns, not the one
     * passed in. editPaymentMethod also calls it as its second step.
     */
    fun createPaymentMethod(context : Context, rootView: View, userPaymentMethod: UserPaymentMethod, successBody: (UserPaymentMethod) -> Unit) {
        AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
        val rewardsServiceManager = RewardsServiceManager(context)
        rewardsServiceManager.createPaymentMethod(userPaymentMethod, object : Callback<UserPaymentMethod> {
            override fun onFailure(call: Call<UserPaymentMethod>?, t: Throwable) {
                AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
            }

            override fun onResponse(call: Call<UserPaymentMethod>?, response: Response<UserPaymentMethod>) {
                AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                if (response.isSuccessful) {
                    successBody(response.body()!!)
                } else if (response.errorBody() != null){
                    val error = ErrorUtils.parseApiError(RewardsService.retrofit, response)
                    Tools.showSnackbarSafe(rootView, error.errorMessage, Snackbar.LENGTH_LONG)
                }
            }
        })
    }

    /**
     * Submits a NewPaymentRequest, and successBody receives the resulting PaymentRequest from the
     * response body.
     */
    fun requestPayment(context : Context, rootView: View, newPaymentRequest: NewPaymentRequest, successBody: (PaymentRequest) -> Unit) {
        AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
        val rewardsServiceManager = RewardsServiceManager(context)
        rewardsServiceManager.requestPayment(newPaymentRequest, object : Callback<PaymentRequest> {
            override fun onFailure(call: Call<PaymentRequest>?, t: Throwable) {
                AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
            }

            override fun onResponse(call: Call<PaymentRequest>?, response: Response<PaymentRequest>) {
                AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                if (response.isSuccessful) {
                    successBody(response.body()!!)
                } else if (response.errorBody() != null){
                    val error = ErrorUtils.parseApiError(RewardsService.retrofit, response)
                    Tools.showSnackbarSafe(rootView, error.errorMessage, Snackbar.LENGTH_LONG)
                }
            }
        })
    }

    /**
     * Takes the full UserPaymentMethod, whose id must be non-null; otherwise the !! in the removal
     * call throws before any request is made.
     */
    fun editPaymentMethod(context : Context, rootView: View, userPaymentMethod: UserPaymentMethod, successBody: (UserPaymentMethod) -> Unit) {
        AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
        val rewardsServiceManager = RewardsServiceManager(context)
        // Editing is done by removing the existing method and creating it again
        rewardsServiceManager.removePaymentMethod(userPaymentMethod.id!!, object : Callback<UserPaymentMethod> {
            override fun onFailure(call: Call<UserPaymentMethod>?, t: Throwable) {
                AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
            }

            override fun onResponse(call: Call<UserPaymentMethod>?, response: Response<UserPaymentMethod>) {
                // The indicator is hidden before createPaymentMethod runs, because that function
                // shows it again itself; this keeps one show matched with one hide per request.
                AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                if (response.isSuccessful) {
                    // Creation starts only after the removal succeeded. If creation then fails,
                    // its own callbacks show the error, and nothing here restores the removed
                    // method. On success, successBody gets the newly created object.
                    createPaymentMethod(context, rootView, userPaymentMethod, successBody)
                } else if (response.errorBody() != null){
                    // If the removal is rejected, no create request is sent and the existing
                    // method stays as it was on the server.
                    val error = ErrorUtils.parseApiError(RewardsService.retrofit, response)
                    Tools.showSnackbarSafe(rootView, error.errorMessage, Snackbar.LENGTH_LONG)
                }
            }
        })
    }

    /**
     * Loads AgentBaseReward entries. Unlike the functions above, its failure handling depends on
     * displayLoading.
     */
    fun getAgentBaseRewards(context : Context, rootView: View, displayLoading : Boolean, successBody: (ArrayList<AgentBaseReward>) -> Unit) {
        if (displayLoading) AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
        val rewardsServiceManager = RewardsServiceManager(context)
        rewardsServiceManager.getAgentBaseRewards(object : Callback<ArrayList<AgentBaseReward>> {
            override fun onFailure(call: Call<ArrayList<AgentBaseReward>>?, t: Throwable) {
                // Transport failures are only reported when displayLoading is true; a quiet call
                // fails silently here, although HTTP error bodies are still shown by the
                // onResponse branch below.
                if (displayLoading) {
                    AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                    Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
                }
            }

            override fun onResponse(call: Call<ArrayList<AgentBaseReward>>, response: Response<ArrayList<AgentBaseReward>>) {
                if (displayLoading) AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                if (response.isSuccessful) {
                    successBody(response.body()!!)
                } else if (response.errorBody() != null){
                    val error = ErrorUtils.parseApiError(RewardsService.retrofit, response)
                    Tools.showSnackbarSafe(rootView, error.errorMessage, Snackbar.LENGTH_LONG)
                }
            }
        })
    }

    /**
     * The server replies with a generic string-to-value map rather than a model class; only the
     * "percentage" entry is read and passed on as commission.
     */
    fun getAgentReferredPercentage(context : Context, rootView: View, displayLoading : Boolean, successBody: (commission: Double) -> Unit) {
        if (displayLoading) AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
        val rewardsServiceManager = RewardsServiceManager(context)
        rewardsServiceManager.getAgentReferredPercentage(object : Callback<HashMap<String,Any>> {
            override fun onFailure(call: Call<HashMap<String,Any>>?, t: Throwable) {
                // As in getAgentBaseRewards, a quiet call hides nothing and shows no Snackbar when
                // the request fails without a response.
                if (displayLoading) {
                    AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                    Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
                }
            }

            override fun onResponse(call: Call<HashMap<String,Any>>, response: Response<HashMap<String,Any>>) {
                if (displayLoading) AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                if (response.isSuccessful) {
                    // The body must map "percentage" to a Double. For example, {"percentage":
                    // 12.5} calls successBody(12.5), while a missing key, a null value or a
                    // non-Double number makes the cast throw.
                    successBody(response.body()!!["percentage"] as Double)
                } else if (response.errorBody() != null){
                    // Non-2xx replies are handled as in the other functions, so a quiet call still
                    // shows a Snackbar when the API returns an error body.
                    val error = ErrorUtils.parseApiError(RewardsService.retrofit, response)
                    Tools.showSnackbarSafe(rootView, error.errorMessage, Snackbar.LENGTH_LONG)
                }
            }
        })
    }

}
