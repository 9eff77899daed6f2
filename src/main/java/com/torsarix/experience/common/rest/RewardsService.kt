/*
 * Declares the backend calls for rewards, rewarded actions, user payment methods, payment requests
 * and agent referral data, and builds a Retrofit proxy for them. Each call returns a Call that the
 * caller must execute or enqueue, and lists come back as ArrayList. create repeats the shared
 * client setup: logging that logs nothing, a LoginManager-backed request interceptor and
 * authenticator, the RxJava2 adapter and a default Gson converter. The base URL is the
 * experience.service.url system property or the fixed default.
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
import com.torsarix.experience.common.rest.oauth.LoginManager
import com.torsarix.experience.common.rest.oauth.RequestInterceptor
import com.torsarix.experience.common.rest.oauth.TokenAuthenticator

import java.util.ArrayList
import java.util.HashMap

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface RewardsService {

    @GET("rewards/mwe")
    fun getMweRewards(): Call<ArrayList<Reward>>

    @GET("rewards/base")
    fun getBaseRewards(): Call<ArrayList<BaseReward>>

    @GET("rewards/rewarded-actions")
    fun getRewardedActions(): Call<RewardedActions>

    @GET("rewards/payment-methods/users")
    fun listPaymentMethods(): Call<ArrayList<UserPaymentMethod>>

    /**
     * Posts the method as JSON and parses the reply as the saved UserPaymentMethod.
     */
    @POST("rewards/payment-methods/users")
    fun createPaymentMethod(@Body userPaymentMethod: UserPaymentMethod): Call<UserPaymentMethod>

    /**
     * The id is substituted into the path, so removing method 7 issues DELETE
     * rewards/payment-methods/users/7 against the base URL, and the reply is parsed as a
     * UserPaymentMethod.
     */
    @DELETE("rewards/payment-methods/users/{id}")
    fun removePaymentMethod(@Path("id") paymentMethodId: Int): Call<UserPaymentMethod>

    @GET("rewards/payment-requests")
    fun getPaymentRequests(): Call<ArrayList<PaymentRequest>>

    @POST("rewards/payment-requests")
    fun requestPayment(@Body newPaymentRequest: NewPaymentRequest): Call<PaymentRequest>

    @GET("rewards/agent/base-rewards")
    fun getAgentBaseRewards(): Call<ArrayList<AgentBaseReward>>

    /**
     * Returned as an untyped map, so Gson yields plain values, with JSON numbers read as Double.
     */
    @GET("rewards/agent/referee-percentage")
    fun getAgentReferredPercentage(): Call<HashMap<String, Any>>

    companion object {
        // Holds the Retrofit built by the latest create call and stays uninitialized until then.
        lateinit var retrofit: Retrofit

        fun create(context: Context): RewardsService {

            val client = OkHttpClient().newBuilder()
                    .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                    .addInterceptor(RequestInterceptor(LoginManager(context)))
                    .authenticator(TokenAuthenticator(LoginManager(context)))
                    .build()

            retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(System.getProperty("experience.service.url", "https://api.service.example/api/"))
                    .client(client)
                    .build()

            return retrofit.create(RewardsService::class.java)
        }
    }
}
