/*
 * Builds a Retrofit proxy whose only call posts a referral-share report with no body. create
 * assembles the same OkHttp client as the other services here: logging set to log nothing, a
 * request interceptor and an authenticator. It then builds Retrofit with the RxJava2 adapter and a
 * default Gson converter.
 */
package com.torsarix.experience.common.rest

import android.content.Context

import com.torsarix.experience.common.rest.oauth.LoginManager
import com.torsarix.experience.common.rest.oauth.RequestInterceptor
import com.torsarix.experience.common.rest.oauth.TokenAuthenticator

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.POST

interface ReportService {

    @POST("reports/referral-shares")
    fun reportReferralShare(): Call<Void>

    companion object {
        // Overwritten by each create call and left uninitialized until the first one runs.
        lateinit var retrofit: Retrofit

        fun create(context: Context): ReportService {

            val client = OkHttpClient().newBuilder()
                    .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                    .addInterceptor(RequestInterceptor(LoginManager(context)))
                    .authenticator(TokenAuthenticator(LoginManager(context)))
                    .build()

            // The base URL is read from the experience.service.url system property, falling back
            // to the fixed default.
            retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(System.getProperty("experience.service.url", "https://api.service.example/api/"))
                    .client(client)
                    .build()

            return retrofit.create(ReportService::class.java)
        }
    }
}
