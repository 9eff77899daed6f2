package com.torsarix.experience.userapp.fonsdk

/**
 * Callback for a connection-status check: connected, not connected, or failure.
 */
interface ConnectionStatusCallback {

    /**
     * This method is called when a user is already connected
     */
    fun onAlreadyConnected()

    /**
     * This method is called when the user isn't connected
     */
    fun onNotConnected()

    /**
     * This method is called when an error occurred
     */
    fun onError(exception: Exception)
}
