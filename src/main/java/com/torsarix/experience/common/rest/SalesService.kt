/*
 * Declares the Retrofit endpoints for listing access passes and pass types and for requesting one
 * pass by code, and builds the client behind them. create() wires an OkHttp client with logging, a
 * request interceptor and a token authenticator into a Gson-backed Retrofit. It stores that
 * Retrofit in the shared retrofit field, which error parsing elsewhere reads.
 */
package com.torsarix.experience.common.rest

import android.content.Context
import com.torsarix.experience.common.rest.model.AccessPass
import com.torsarix.experience.common.rest.model.AccessPassType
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
import retrofit2.http.POST
import retrofit2.http.Path

interface SalesService {

    @GET("sales/access-passes")
    fun getAvailablePasses(): Call<ArrayList<AccessPass>>

    @GET("sales/access-passes/types")
    fun getPassTypes(): Call<ArrayList<AccessPassType>>

    /**
     * passCode is substituted into the path, so code 7 posts to sales/access-passes/7.
     */
    @POST("sales/access-passes/{code}")
    fun requestPass(@Path("code") passCode: Int): Call<AccessPass>

    companion object {

        // Reassigned on every create() call; reading it before the first call throws
        // UninitializedPropertyAccessException.
        lateinit var retrofit: Retrofit

        fun create(context: Context): SalesService {

            val okHttpClientBuilder = OkHttpClient().newBuilder()

            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

            // OkHttp consults the authenticator only after a 401 response, while interceptors run
            // on every request.
            val httpClient = okHttpClientBuilder.addInterceptor(loggingInterceptor)
                .addInterceptor(RequestInterceptor(LoginManager(context)))
                .authenticator(TokenAuthenticator(LoginManager(context)))
                .build()

            retrofit = retrofit2.Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(System.getProperty("experience.api.url", "https://api.example/api/"))
                .client(httpClient)
                .build()

            return retrofit.create(SalesService::class.java)
        }
    }

}
