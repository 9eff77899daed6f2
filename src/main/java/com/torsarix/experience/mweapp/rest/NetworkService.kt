/*
 * Retrofit API that fetches access points inside a bounding box given by its north-east and
 * south-west corners, plus a factory that builds the client. create() assembles an OkHttp client
 * with a logging interceptor (level NONE, so nothing is logged), a request interceptor and a token
 * authenticator, each given its own UserLoginManager. It then stores the Retrofit instance in the
 * shared retrofit field so that error parsing can reuse its converters.
 */
package com.torsarix.experience.mweapp.rest

import android.content.Context

import com.torsarix.experience.common.rest.oauth.RequestInterceptor
import com.torsarix.experience.common.rest.oauth.TokenAuthenticator
import com.torsarix.experience.userapp.rest.model.AccessPoint
import com.torsarix.experience.userapp.rest.oauth.UserLoginManager

import java.util.ArrayList

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface NetworkService {
    companion object {
        /**
         * Set only by create(). Reading it before the first create() call throws
         * UninitializedPropertyAccessException, and each later call replaces it.
         */
        lateinit var retrofit: Retrofit

        fun create(context: Context): NetworkService {
            val okHttpClient = OkHttpClient().newBuilder()

            val okHttpLoggingInterceptor = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.NONE
            }

            val client = okHttpClient
                    .addInterceptor(okHttpLoggingInterceptor)
                    .addInterceptor(RequestInterceptor(UserLoginManager(context)))
                    .authenticator(TokenAuthenticator(UserLoginManager(context)))
                    .build()

            retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(System.getProperty("experience.backend.url", "https://backend.example/api/"))
                    .client(client)
                    .build()

            return retrofit.create(NetworkService::class.java)
        }
    }

    @GET("networks/aps")
    fun getAps(@Query(value = "nelat") nelat: Double,
               @Query(value = "nelng") nelng: Double,
               @Query(value = "swlat") swlat: Double,
               @Query(value = "swlng") swlng: Double): Call<ArrayList<AccessPoint>>


}
