package com.torsarix.experience.common.rest.oauth

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.torsarix.experience.common.rest.ErrorUtils
import com.torsarix.experience.common.util.SettingsManager
import com.torsarix.experience.mweapp.rest.model.OAuthError
import com.google.gson.Gson

import java.io.IOException

import kotlin.concurrent.thread

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Credentials
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * OAuth session with the app's backend: the password grant logs in, the refresh-token grant renews
 * the access token. Both go to the token endpoint beside UserService's base URL, with the app's
 * client id and secret as HTTP Basic credentials. The token is stored as JSON in
 * SettingsManager.accessToken and the time it was stored in tokenCreationTimestamp.
 */
open class LoginManager(val context: Context) {

    companion object {
        const val CLIENT_ID = "experience-app"
        const val CLIENT_SECRET = "experience-secret"

        private val client = OkHttpClient()
    }

    private val settingsManager = SettingsManager(context)
    private val gson = Gson()

    private val tokenUrl: String
        get() = System.getProperty("experience.api.url", "https://api.example/api/") + "oauth/token"

    /**
     * The stored token, refreshed first when it has expired (a refresh the network prevents keeps
     * the old one). Throws OauthLoginException when no token is stored or the refresh is refused.
     */
    val accessToken: AccessToken?
        @Throws(OauthLoginException::class)
        get() {
            val token = storedToken() ?: throw OauthLoginException("Not logged in")
            val expiresAt = settingsManager.tokenCreationTimestamp + token.expiresIn * 1000
            return if (System.currentTimeMillis() >= expiresAt) refreshAccessToken() ?: token else token
        }

    /**
     * Synchronous: call it off the main thread (OkHttp's authenticator runs it on its own). Returns
     * the new token, or null when the request fails on the network. A refusal drops the stored
     * token and throws OauthLoginException.
     */
    @Throws(OauthLoginException::class)
    fun refreshAccessToken(): AccessToken? {
        val refreshToken = storedToken()?.refreshToken ?: throw OauthLoginException("No refresh token")
        val form = FormBody.Builder()
                .add("grant_type", "refresh_token")
                .add("refresh_token", refreshToken)
                .build()
        try {
            tokenRequest(form).execute().use { response ->
                if (response.isSuccessful) {
                    return saveToken(response)
                }
                settingsManager.accessToken = ""
                throw OauthLoginException(errorDescription(response))
            }
        } catch (e: IOException) {
            return null
        }
    }

    /**
     * Like refreshAccessToken, on a background thread; onDone runs on the main thread once a new
     * token is stored or the network failed. Throws at once when there is nothing to refresh; a
     * refusal ends the session through checkLogin.
     */
    @Throws(OauthLoginException::class)
    fun refreshAccessTokenAsync(onDone: () -> Unit) {
        storedToken()?.refreshToken ?: throw OauthLoginException("No refresh token")
        thread {
            try {
                refreshAccessToken()
                Handler(Looper.getMainLooper()).post { onDone() }
            } catch (e: OauthLoginException) {
                checkLogin()
            }
        }
    }

    /**
     * Ends the session when no usable token is left (none stored, or a refresh was refused).
     */
    fun checkLogin() {
        if (storedToken() == null) {
            logout()
        }
    }

    /**
     * Password grant. The callback runs on the main thread: onSuccess with the stored token, or
     * onFailure with the backend's error_description (e.g. "Bad Credentials") or the network
     * failure's message.
     */
    fun loginUser(username: String, password: String, callback: OnLoginCompletedCallback) {
        val form = FormBody.Builder()
                .add("grant_type", "password")
                .add("username", username)
                .add("password", password)
                .build()
        val mainThread = Handler(Looper.getMainLooper())
        tokenRequest(form).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (response.isSuccessful) {
                        val token = saveToken(response)
                        mainThread.post { callback.onSuccess(token) }
                    } else {
                        val message = errorDescription(response)
                        mainThread.post { callback.onFailure(message) }
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                mainThread.post { callback.onFailure(ErrorUtils.manageOnFailureMessage(context, e)) }
            }
        })
    }

    /**
     * Forgets the token and the stored user, so the app counts as logged out.
     */
    open fun logout() {
        settingsManager.accessToken = ""
        settingsManager.tokenCreationTimestamp = 0L
        settingsManager.user = null
    }

    private fun tokenRequest(form: FormBody): Call {
        val request = Request.Builder()
                .url(tokenUrl)
                .header("Authorization", Credentials.basic(CLIENT_ID, CLIENT_SECRET))
                .post(form)
                .build()
        return client.newCall(request)
    }

    private fun saveToken(response: Response): AccessToken {
        val json = response.body()!!.string()
        settingsManager.accessToken = json
        settingsManager.tokenCreationTimestamp = System.currentTimeMillis()
        return gson.fromJson(json, AccessToken::class.java)
    }

    private fun storedToken(): AccessToken? {
        return try {
            gson.fromJson(settingsManager.accessToken, AccessToken::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private fun errorDescription(response: Response): String {
        return try {
            gson.fromJson(response.body()?.string(), OAuthError::class.java)?.errorDescription
        } catch (e: Exception) {
            null
        } ?: response.message()
    }
}
