/*
 * Builds a Retrofit proxy for posting a push-notification token update to the backend. create
 * makes an OkHttp client with a logging interceptor set to log nothing, plus a request interceptor
 * and an authenticator that each get their own LoginManager over the given context. It then builds
 * Retrofit with RxJava2 and Gson support, stores it in the companion and returns the proxy.
 */
package com.torsarix.experience.common.rest

import android.content.Context

import com.torsarix.experience.common.rest.model.PnsTokenUpdate
import com.torsarix.experience.common.rest.oauth.LoginManager
import com.torsarix.experience.common.rest.oauth.RequestInterceptor
import com.torsarix.experience.common.rest.oauth.TokenAuthenticator
import com.google.gson.GsonBuilder

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

interface PushNotificationService {

    @POST("push-notifications/token")
    fun sendFCMToken(@Body pnsTokenUpdate: PnsTokenUpdate): Call<Void>

    companion object {
        // Overwritten on every create call, so it holds the most recently built instance; reading
        // it before the first create throws UninitializedPropertyAccessException.
        lateinit var retrofit: Retrofit

        fun create(context: Context): PushNotificationService {

            val client = OkHttpClient().newBuilder()
                    .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                    .addInterceptor(RequestInterceptor(LoginManager(context)))
                    .authenticator(TokenAuthenticator(LoginManager(context)))
                    .build()

            val gson = GsonBuilder().create()

            // The base URL comes from the experience.service.url system property when that is set,
            // and from the fixed default otherwise.
            retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .baseUrl(System.getProperty("experience.service.url", "https://api.service.example/api/"))
                    .client(client)
                    .build()

            return retrofit.create(PushNotificationService::class.java)
        }
    }
}
