/*
 * Declares the Retrofit endpoints for the current user's profile, settings pages, referrals,
 * username checks, account creation and registration-token steps, and builds the client behind
 * them. create() uses the same OkHttp chain as the sales service, but with a Gson that only reads
 * and writes fields marked @Expose. It stores the result in this interface's own shared retrofit
 * field.
 */
package com.torsarix.experience.common.rest

import android.content.Context
import com.torsarix.experience.common.rest.model.Referral
import com.torsarix.experience.common.rest.model.User
import com.torsarix.experience.common.rest.model.UserSettingsPages
import com.torsarix.experience.common.rest.model.enums.InterestType
import com.torsarix.experience.common.rest.oauth.LoginManager
import com.torsarix.experience.common.rest.oauth.RequestInterceptor
import com.torsarix.experience.common.rest.oauth.TokenAuthenticator
import com.google.gson.GsonBuilder
import java.util.ArrayList
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface UserService {

    @GET("users/referees")
    fun getReferrals(): Call<ArrayList<Referral>>

    @GET("users/me/settings-pages")
    fun getMySettingsPages(): Call<UserSettingsPages>

    @GET("users/me")
    fun me(): Call<User>

    /**
     * The body is parsed by Gson as a single boolean value.
     */
    @GET("users/username/{username}/available")
    fun checkUsername(@Path("username") username: String): Call<Boolean>

    @POST("users")
    fun createUser(@Body user: User): Call<User>

    @POST("users/facebook")
    fun createUserFb(@Body body: MutableMap<String, Any>): Call<User>

    @PUT("users")
    fun updateUser(@Body user: User): Call<User>

    @PATCH("users")
    fun updatePartiallyUser(@Body user: User): Call<User>

    @GET("users/host-plan-expiration")
    fun getHostPlanExpiration(): Call<Long>

    /**
     * Void endpoints carry no body, so success is read from the status code alone.
     */
    @POST("users/registration-request")
    fun requestRegistrationToken(@Body body: MutableMap<String, Any>): Call<Void>

    @GET("users/registration-request/validation")
    fun validateRegistrationToken(@Query("msisdn") msisdn: String, @Query("token") token: String): Call<Void>

    /**
     * Retrofit fills the path from the enum's toString(), which is the constant name unless
     * overridden.
     */
    @POST("users/customer-interest/{interest-type}")
    fun postCustomerInterest(@Path("interest-type") interestType: InterestType): Call<Void>
    
    @POST("users/app-login")
    fun postAppLogin(): Call<Void>

    companion object {

        // Separate from SalesService.retrofit and reassigned on every create(); it holds the
        // @Expose-only converter.
        lateinit var retrofit: Retrofit

        fun create(context: Context): UserService {

            val okHttpClientBuilder = OkHttpClient().newBuilder()

            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
            val httpClient = okHttpClientBuilder.addInterceptor(loggingInterceptor)
                    .addInterceptor(RequestInterceptor(LoginManager(context)))
                    .authenticator(TokenAuthenticator(LoginManager(context)))
                    .build()

            val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

            retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .baseUrl(System.getProperty("experience.api.url", "https://api.example/api/"))
                    .client(httpClient)
                    .build()

            return retrofit.create(UserService::class.java)
        }

    }

}
