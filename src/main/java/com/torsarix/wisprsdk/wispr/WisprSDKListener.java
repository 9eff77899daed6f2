/*
 * Callbacks a caller implements: one returns a URL string, one answers yes or no for a network
 * name and URL.
 */
package com.torsarix.wisprsdk.wispr;

/**
 * Listener class for WisprSDK
 * 
 * 
 */
public interface WisprSDKListener {

	public String evaluateCheckInternetUrl();
	public boolean isUrlLoginSecure(String networkName, String url);

}
