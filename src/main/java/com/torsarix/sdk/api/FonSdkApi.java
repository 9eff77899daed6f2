package com.torsarix.sdk.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torsarix.apkb.qoe_api.model.BlacklistedNetwork;
import com.torsarix.apkb.qoe_api.model.ManagedNetwork;
import com.torsarix.apkb.qoe_api.model.QoeMode;
import com.torsarix.apkb.qoe_api.model.WhitelistedNetwork;
import com.torsarix.connectivity.android.model.NetworkInfo;
import com.torsarix.provisioningsdk.callback.CreateUserResultCallback;
import com.torsarix.provisioningsdk.callback.ProvisionDeviceResultCallback;
import com.torsarix.provisioningsdk.callback.UnprovisionDeviceResultCallback;
import com.torsarix.provisioningsdk.callback.ValidateUserResultCallback;
import com.torsarix.provisioningsdk.model.Anp;
import com.torsarix.provisioningsdk.model.ManagedNetworkResponse;
import com.torsarix.provisioningsdk.model.ProvisioningResponse;
import com.torsarix.sdk.callback.QoeAdviceResultCallback;
import com.torsarix.sdk.model.QoeSettings;
import com.torsarix.wisprsdk.callback.WisprLoginResultCallback;
import com.torsarix.wisprsdk.callback.WisprLogoffResultCallback;

import java.util.List;

/**
 * Public entry points of the SDK. The background jobs reach the implementation through
 * FonSdkApiImpl.getInstance() and skip their work when it returns null.
 */
public interface FonSdkApi {

    /**
     * @deprecated This method is deprecated. Please use the new method implementation {@link #provisionDevice(ProvisionDeviceResultCallback)}
     */
    @Deprecated
    void createUser(@NonNull String msisdn, @NonNull CreateUserResultCallback callback);

    /**
     * @deprecated This method is deprecated. Please use the new method implementation {@link #provisionDevice(ProvisionDeviceResultCallback)}
     */
    @Deprecated
    void validateUser(@NonNull String code, @NonNull String msisdn, @NonNull ValidateUserResultCallback callback);

    /**
     * Provisions the device.
     *
     * @param callback contains the relevant information about the provision status
     */
    void provisionDevice(@NonNull ProvisionDeviceResultCallback callback);

    /**
     * Unprovisions the device
     */
    void unprovisionDevice(UnprovisionDeviceResultCallback callback);

    /**
     * Gets the current provision.
     *
     * @return the provisioning response
     */
    ProvisioningResponse getProvision();

    /**
     * Performs the wispr authentication with the captive portal.
     *
     * @param networkInfo info about the current network
     * @param callback    callback for login status
     */
    void wisprLogin(@NonNull NetworkInfo networkInfo, @NonNull WisprLoginResultCallback callback);

    /**
     * Counterpart of wisprLogin. The logoff status comes back through the callback, not as a
     * return value.
     */
    void wisprLogoff(@NonNull NetworkInfo networkInfo, @NonNull WisprLogoffResultCallback callback);

    /**
     * Both identifiers are marked nullable, so a caller may pass only the SSID or only the BSSID.
     */
    ManagedNetworkResponse getManagedNetwork(@Nullable String ssid, @Nullable String bssid);

    /**
     * Checks if the given network is a managed network.
     *
     * @return true if the network is managed
     */
    boolean isManagedNetwork(@Nullable String ssid, @Nullable String bssid);

    /**
     * Gets the current QoE advice.
     *
     * @param callback receives the advice or the failure
     */
    void getQoeAdvice(QoeAdviceResultCallback callback);

    /**
     * Starts the QoeAdvice calculation.
     */
    void startQoeAdvice();

    /**
     * Stops the QoeAdvice broadcast.
     */
    void stopQoeAdvice();

    /**
     * Returns the QoeSettings used for QoeAdvice calculation.
     *
     * @return QoeSettings.
     */
    QoeSettings getQoeSettings();

    /**
     * Returns the list of available Qoe Modes.
     *
     * @return List of QoeMode.
     */
    List<QoeMode> getAvailableQoeModes();

    /**
     * Gets the preferred QoE mode
     *
     * @return User preferred {@link QoeMode}
     */
    QoeMode getCurrentQoeMode();

    /**
     * The boolean result reports whether the managed networks were set.
     */
    boolean setQoeManagedNetworks(List<ManagedNetwork> managedNetworks);

    /**
     * Sets user preferred QoE mode
     *
     * @param qoeMode User preferred {@link QoeMode}
     */
    boolean setCurrentQoeMode(QoeMode qoeMode);

    /**
     * Alternative to setCurrentQoeMode. Returns whether the mode change succeeded.
     */
    boolean setDefaultQoeMode();

    /**
     * May return null rather than an empty list, so check for null before iterating.
     */
    @Nullable
    List<WhitelistedNetwork> getWhitelist();

    boolean clearWhitelist();

    /**
     * Single-network overload. The ANP must not be null.
     */
    boolean addToWhitelist(@NonNull Anp anp);

    /**
     * List overload. Here the list itself is nullable, and the boolean result reports the outcome.
     */
    boolean addToWhitelist(@Nullable List<Anp> listAnp);

    /**
     * <p>
     * Updates a whitelisted network configuration.
     * </p>
     *
     * @param anp the ANP (Access Network Provider configuration)
     * @return boolean indicating the success of updating the matching ANP network.
     */
    boolean updateWhitelist(Anp anp);

    /**
     * <p>
     * Removes a whitelisted network configuration.
     * </p>
     *
     * @param ssid  the SSID (Service Set Identifier)
     * @param bssid the BSSID (Basic Service Set Identifier) of the access point
     * @return boolean indicating the success of removing the matching ANP network.
     */
    boolean deleteWhitelist(@Nullable String ssid, @Nullable String bssid);

    /**
     * Unlike getWhitelist, this method is not marked nullable.
     */
    List<BlacklistedNetwork> getBlacklist();

    boolean clearBlacklist();

    /**
     * The blacklist is keyed by SSID and BSSID rather than by an ANP, unlike the whitelist.
     */
    boolean addToBlacklist(String ssid, String bssid);

    boolean deleteBlacklistedNetwork(String ssid, String bssid);

    void destroy();
}
