/*
 * Shared message texts for SDK exceptions. As interface fields, each one is implicitly public,
 * static and final, so callers read them as constants without needing an instance.
 */
package com.torsarix.sdk.exception;

public interface ExceptionErrors {

    String E164_STANDARD_ERROR = "Number does not match with E164 standard";
    String PROVISION_IS_NULL = "Provision is NULL";
    String QOE_IS_ALREADY_STARTED = "QoE is already started";
    String QOE_IS_NOT_STARTED = "QoE is not started";
    String QOE_NOT_INITIALIZED = "QoE is not initialized";
    /**
     * Same wording as the deprecation notes on createUser and validateUser in FonSdkApi.
     */
    String METHOD_DEPRECATED = "This method is deprecated. Please use the new method implementation";
    String WIFI_DISABLED = "WiFi disabled. Please checks WiFi interface";
    String GPS_DISABLED = "GPS disabled. Please checks GPS interface";
    String CONFIGURATION_IS_NOT_DOWNLOADED = "Configuration is not downloaded";
    String ANP_LIST_IS_NULL = "List of networks is NULL";
    /**
     * Its wording refers to the FonSdk object as a whole, while QOE_NEEDS_INSTANTIATION below
     * refers to the QoE part.
     */
    String NEEDS_INSTANTIATION = "FonSdk needs instantiation";
    String QOE_NEEDS_INSTANTIATION = "QoE needs instantiation";
    String QOE_ADVICE_NOT_AVAILABLE_YET = "QoE advice is not available yet";

}
