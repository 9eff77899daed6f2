package com.torsarix.experience.common.rest

import android.content.Context

import com.torsarix.experience.common.R
import com.torsarix.experience.common.rest.model.ApiError

import java.io.IOException

import retrofit2.Response
import retrofit2.Retrofit

object ErrorUtils {

    /**
     * Reads the error body with the given Retrofit's converter, so the service's Gson rules (such
     * as @Expose only) apply. A missing or unreadable body gives the default ApiError.
     */
    fun parseApiError(retrofit: Retrofit, response: Response<*>): ApiError {
        val converter = retrofit.responseBodyConverter<ApiError>(ApiError::class.java, arrayOfNulls<Annotation>(0))
        return try {
            response.errorBody()?.let { converter.convert(it) } ?: ApiError()
        } catch (e: Exception) {
            ApiError()
        }
    }

    /**
     * A request that got no answer: I/O failures (no network, timeouts, unknown host) give the
     * offline message, anything else its own message.
     */
    fun manageOnFailureMessage(context: Context, t: Throwable): String {
        return if (t is IOException)
            context.getString(R.string.offline_message)
        else
            t.localizedMessage ?: context.getString(R.string.error)
    }
}
