/*
 * Gives callers a callback-style wrapper around RewardsService. The constructor builds the service
 * once, with its own OkHttp client and Retrofit, so each manager owns a separate stack. Each
 * method creates a new Call and enqueues it, returning at once; the callback later receives the
 * parsed body or the failure.
 */
package com.torsarix.experience.common.rest

import android.content.Context

import com.torsarix.experience.common.rest.model.AgentBaseReward
import com.torsarix.experience.common.rest.model.BaseReward
import com.torsarix.experience.common.rest.model.NewPaymentRequest
import com.torsarix.experience.common.rest.model.PaymentRequest
import com.torsarix.experience.common.rest.model.Reward
import com.torsarix.experience.common.rest.model.RewardedActions
import com.torsarix.experience.common.rest.model.UserPaymentMethod

import java.util.ArrayList
import java.util.HashMap

import org.jetbrains.anko.AnkoLogger

import retrofit2.Callback

class RewardsServiceManager(context: Context) : AnkoLogger {

    /**
     * Assigned once in init and reused by every request this instance makes.
     */
    private var rewardsService: RewardsService

    init {
        rewardsService = RewardsService.create(context)
    }

    fun getMweRewards(callback: Callback<ArrayList<Reward>>) {
        val call = rewardsService.getMweRewards()
        call.enqueue(callback)
    }

    fun getBaseRewards(callback: Callback<ArrayList<BaseReward>>) {
        val call = rewardsService.getBaseRewards()
        call.enqueue(callback)
    }

    fun getRewardedActions(callback: Callback<RewardedActions>) {
        val call = rewardsService.getRewardedActions()
        call.enqueue(callback)
    }

    fun listPaymentMethods(callback: Callback<ArrayList<UserPaymentMethod>>) {
        val call = rewardsService.listPaymentMethods()
        call.enqueue(callback)
    }

    fun createPaymentMethod(userPaymentMethod: UserPaymentMethod, callback: Callback<UserPaymentMethod>) {
        val call = rewardsService.createPaymentMethod(userPaymentMethod)
        call.enqueue(callback)
    }

    /**
     * The id is not checked here and goes straight into the DELETE path.
     */
    fun removePaymentMethod(paymentMethodId: Int, callback: Callback<UserPaymentMethod>) {
        val call = rewardsService.removePaymentMethod(paymentMethodId)
        call.enqueue(callback)
    }

    fun getPaymentRequests(callback: Callback<ArrayList<PaymentRequest>>) {
        val call = rewardsService.getPaymentRequests()
        call.enqueue(callback)
    }

    /**
     * The new request is sent as the JSON body, and the callback receives the PaymentRequest the
     * server returns.
     */
    fun requestPayment(newPaymentRequest: NewPaymentRequest, callback: Callback<PaymentRequest>) {
        val call = rewardsService.requestPayment(newPaymentRequest)
        call.enqueue(callback)
    }

    fun getAgentBaseRewards(callback: Callback<ArrayList<AgentBaseReward>>) {
        val call = rewardsService.getAgentBaseRewards()
        call.enqueue(callback)
    }

    /**
     * The callback gets a map of string keys to untyped values, so callers must cast each entry
     * themselves.
     */
    fun getAgentReferredPercentage(callback: Callback<HashMap<String, Any>>) {
        val call = rewardsService.getAgentReferredPercentage()
        call.enqueue(callback)
    }
}
