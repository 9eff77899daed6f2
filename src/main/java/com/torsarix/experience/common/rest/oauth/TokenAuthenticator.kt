/*
 * Answers OkHttp authentication challenges by asking the login manager for a refreshed token and
 * retrying the failed request with it. It gives up by returning null in three cases: once the
 * chain of responses exceeds two, when the refresh yields no token, or when the refresh throws
 * OauthLoginException. In that last case checkLogin runs first.
 */
package com.torsarix.experience.common.rest.oauth

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenAuthenticator(val loginManager: LoginManager) : Authenticator {


    override fun authenticate(route: Route?, response: Response?): Request? {
        return try {
            // A first failure counts 1 and a retried failure counts 2, both of which retry again.
            // A third failure counts 3 and stops, so at most two retries are made.
            if (responseCount(response) > 2) {
                null
            } else {
                val token = loginManager.refreshAccessToken()
                return when {
                    token != null -> {
                        response!!.request().newBuilder()
                                .header("Authorization", token.tokenType + " " + token.accessToken).build()
                    }
                    else -> {
                        null
                    }
                }
            }
        } catch (exception: OauthLoginException) {
            loginManager.checkLogin()
            null
        }
    }

    private fun responseCount(res: Response?): Int {
        var response = res
        // Starts at 1 for this response and adds one for each priorResponse link.
        var count = 1
        while (true) {
            when {
                response!!.priorResponse() != null -> {
                    count++
                    response = response.priorResponse()
                }
                else -> {
                    break
                }
            }
        }

        return count
    }


}
