/*
 * Declares the wallet endpoints as a Retrofit interface and builds its implementation. create
 * assembles an OkHttp client with logging, request interception and token authentication. It then
 * builds a Retrofit instance and also keeps it in the shared retrofit field for error parsing
 * elsewhere.
 */
package com.torsarix.experience.common.rest

import android.content.Context

import com.torsarix.experience.common.rest.model.Balance
import com.torsarix.experience.common.rest.model.Transaction
import com.torsarix.experience.common.rest.oauth.LoginManager
import com.torsarix.experience.common.rest.oauth.RequestInterceptor
import com.torsarix.experience.common.rest.oauth.TokenAuthenticator

import java.util.ArrayList

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface WalletService {

    @GET("wallet/balance")
    fun getBalance(): Call<Balance>

    /**
     * Retrofit leaves a null subcategory out of the query string, so one method serves both the
     * full list and a filtered one.
     */
    @GET("wallet/transactions")
    fun getTransactions(
        @Query("subcategory") subcategory: String?
    ): Call<ArrayList<Transaction>>

    companion object {

        // Each create call sets this and the next one overwrites it. Because it is lateinit,
        // reading it before any create throws.
        lateinit var retrofit: Retrofit

        fun create(context: Context): WalletService {

            val httpClient = OkHttpClient().newBuilder()

            val logging = HttpLoggingInterceptor()
            // At level NONE the interceptor stays in the chain but logs nothing.
            logging.level = HttpLoggingInterceptor.Level.NONE
            // The interceptor and the authenticator each get their own LoginManager.
            val okHttpClient = httpClient
                .addInterceptor(logging)
                .addInterceptor(RequestInterceptor(LoginManager(context)))
                .authenticator(TokenAuthenticator(LoginManager(context)))
                .build()

            retrofit = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(System.getProperty("experience.api.url", "https://api.example/api/"))
                .client(okHttpClient)
                .build()

            return retrofit.create(WalletService::class.java)
        }
    }
}
