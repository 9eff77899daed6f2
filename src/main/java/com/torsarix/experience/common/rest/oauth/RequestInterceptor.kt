/*
 * Adds an Authorization header, built from the login manager's current token type and access
 * token, to outgoing OkHttp requests. Requests to "/users", "/users/registration-request" and POST
 * "/users/facebook" pass through unchanged. If reading the token throws OauthLoginException, the
 * stack trace is printed and the request is still sent without the header.
 */
package com.torsarix.experience.common.rest.oauth

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class RequestInterceptor(val loginManager: LoginManager) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val builder = originalRequest.newBuilder()

        // Sign-up and Facebook login requests are sent without an access token
        if (!originalRequest.url().encodedPath().equals("/users", true) &&
                !(originalRequest.url().encodedPath().equals("/users/facebook", true) && originalRequest.method().equals("post", true)) &&
                !originalRequest.url().encodedPath().equals("/users/registration-request", true)) {
            // Reached for every other path. Paths are compared case-insensitively, so a GET to
            // "/users/facebook" still gets the header.
            try {
                val accessToken = loginManager.accessToken
                // header() replaces any existing Authorization value with "<tokenType>
                // <accessToken>", e.g. "Bearer abc".
                builder.header("Authorization", accessToken?.tokenType + " " + accessToken?.accessToken)
                        .method(originalRequest.method(), originalRequest.body())
            } catch (exception: OauthLoginException) {
                exception.printStackTrace()
            }

            val newRequest = builder.build()
            return chain.proceed(newRequest)
        }

        return chain.proceed(originalRequest)
    }
}
