package com.torsarix.experience.common.rest.oauth

/**
 * The session can't go on: no token is stored, or the backend refused to refresh it.
 */
class OauthLoginException(message: String) : Exception(message)
