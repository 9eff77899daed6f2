package com.torsarix.experience.common.rest.oauth

/**
 * Both methods are called on the main thread.
 */
interface OnLoginCompletedCallback {

    fun onSuccess(accessToken: AccessToken)

    fun onFailure(errorMessage: String)
}
