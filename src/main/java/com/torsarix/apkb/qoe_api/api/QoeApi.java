package com.torsarix.apkb.qoe_api.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torsarix.apkb.analytics_api.models.PassiveScan;
import com.torsarix.apkb.performance_api.models.SessionReport;
import com.torsarix.apkb.qoe_api.exception.NotInitializedException;
import com.torsarix.apkb.qoe_api.model.BlacklistedNetwork;
import com.torsarix.apkb.qoe_api.model.Initialization;
import com.torsarix.apkb.qoe_api.model.ManagedNetwork;
import com.torsarix.apkb.qoe_api.model.QoeAdvice;
import com.torsarix.apkb.qoe_api.model.QoeInitializedCallback;
import com.torsarix.apkb.qoe_api.model.QoeMode;
import com.torsarix.apkb.qoe_api.model.WhitelistedNetwork;

import java.util.List;

/**
 * Same lifecycle as PerformanceApi: initialize is asynchronous, so the other calls belong after
 * QoeInitializedCallback.onSuccess. Its NotInitializedException is the qoe_api type, unrelated to
 * the performance_api one.
 */
public interface QoeApi {
    /**
     * Must be called first before commencing any work
     * The initialize asynchronously initializes everything and calls back when done or on error
     *
     * @param initialization initialization object to describe initialization procedure
     * @param callback       will be called when initialization is completed
     */
    void initialize(@NonNull Initialization initialization, QoeInitializedCallback callback);

    /**
     * Starts the execution of QoeApi
     *
     * @throws NotInitializedException
     * @requires prior initialization
     */
    void start() throws NotInitializedException;

    /**
     * Stops the execution of QoeApi
     *
     * @throws NotInitializedException
     * @requires prior initialization
     */
    void stop() throws NotInitializedException;

    QoeAdvice getQoeAdvise(Context context) throws NotInitializedException;

    /**
     * This overload takes the passive scan and the session report from the caller, not only a
     * Context.
     */
    QoeAdvice getQoeAdvise(Context context, PassiveScan passiveScan, SessionReport currentSessionReport) throws NotInitializedException;

    /**
     * Set blacklisted network, and updates them with apkb
     *
     * @param ssid
     * @param bssid
     * @return true if a value changed
     * @throws NotInitializedException
     */
    boolean setBlacklistedNetwork(String ssid, String bssid) throws NotInitializedException;

    /**
     * Set whitelisted network, and updates them with apkb
     * Duration can be 0 to make it persistent
     *
     * @param ssid
     * @param bssid
     * @param duration in millis
     * @return true if value changed
     * @throws NotInitializedException
     */
    boolean setWhitelistedNetwork(String ssid, @Nullable String bssid, long duration) throws NotInitializedException;

    /**
     * Deletes blacklisted network, and updates them with apkb
     * @param ssid
     * @param bssid
     * @return true if value changed
     * @throws NotInitializedException
     */
    boolean deleteBlacklistedNetwork(String ssid, String bssid) throws NotInitializedException;

    /**
     * Deletes whitelisted network, and updates them with apkb
     *
     * @param ssid
     * @param bssid
     * @throws NotInitializedException
     */
    boolean deleteWhitelistedNetwork(String ssid, @Nullable String bssid) throws NotInitializedException;

    /**
     * List versions of the per-network methods above. Each returns a boolean and throws when not
     * initialized.
     */
    boolean setWhitelist(List<WhitelistedNetwork> whitelistedNetworks) throws NotInitializedException;

    boolean deleteWhitelist() throws NotInitializedException;

    boolean setBlacklist(List<BlacklistedNetwork> blacklistedNetworks) throws NotInitializedException;

    boolean deleteBlacklist() throws NotInitializedException;

    List<WhitelistedNetwork> getWhitelist() throws NotInitializedException;

    List<BlacklistedNetwork> getBlacklist() throws NotInitializedException;

    /**
     * The mode methods declare no NotInitializedException, so they give callers no checked signal
     * before initialization completes.
     */
    QoeMode getCurrentQoeMode();

    boolean setCurrentQoeMode(QoeMode mode);

    boolean setDefaultQoeMode();

    /**
     * Managed networks are ssid and bssid pairs in which either part may be null; see
     * ManagedNetwork.equals.
     */
    List<ManagedNetwork> getManagedNetworks() throws NotInitializedException;

    boolean setManagedNetworks(List<ManagedNetwork> networks) throws NotInitializedException;

    boolean removeManagedNetworks() throws NotInitializedException;

}
