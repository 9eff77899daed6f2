/*
 * Starts a QoE implementation and then forwards network-list and mode calls to it. start() tries
 * an advanced implementation loaded by reflection from qoeClass when enabled is true. Otherwise,
 * or on any failure, it uses QoeBasicApiImpl built with the job dispatcher, and the
 * QoeStartResultManager is told which class ended up running. Unlike the analytics and performance
 * managers, this work runs on the calling thread. Every forwarding method relies on qoeApi, which
 * stays null until start() has run.
 */
package com.torsarix.sdk.manager.apkb;

import android.support.annotation.Nullable;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.torsarix.apkb.qoe_api.api.QoeApi;
import com.torsarix.apkb.qoe_api.exception.NotInitializedException;
import com.torsarix.apkb.qoe_api.model.BlacklistedNetwork;
import com.torsarix.apkb.qoe_api.model.Initialization;
import com.torsarix.apkb.qoe_api.model.ManagedNetwork;
import com.torsarix.apkb.qoe_api.model.QoeInitializedCallback;
import com.torsarix.apkb.qoe_api.model.QoeMode;
import com.torsarix.apkb.qoe_api.model.WhitelistedNetwork;
import com.torsarix.connectivity.android.util.log.FonLog;
import com.torsarix.sdk.exception.FonSdkException;
import com.torsarix.sdk.listener.qoe.QoeBasicApiImpl;
import com.torsarix.sdk.util.ReflectionCheck;

import java.util.List;

@SuppressWarnings("UnusedReturnValue")
public class QoeManager {

    private static final String logTag = "QOE-MANAGER";
    private static final String NO_METHOD_MESSAGE = "No method found QoE implementation ";
    private static final Class logClass = AnalyticsManager.class;

    private final Class qoeClass;
    private final FirebaseJobDispatcher dispatcher;
    private QoeApi qoeApi;

    /**
     * Result callback for start(): onAdvancedQoeStarted receives qoeClass, and onBasicQoeStarted
     * receives QoeBasicApiImpl.class.
     */
    public interface QoeStartResultManager {
        void onAdvancedQoeStarted(Class qoeClass);

        void onBasicQoeStarted(Class qoeClass);
    }

    public QoeManager(Class qoeClass, FirebaseJobDispatcher dispatcher) {
        this.qoeClass = qoeClass;
        this.dispatcher = dispatcher;
    }

    /**
     * A null initialization throws inside the try and so lands in the basic fallback with the same
     * null value. If start() fails after a successful initialize, the error is logged and basic
     * QoE is started instead.
     */
    private void startAdvancedQoe(final Initialization initialization,
                                  final QoeStartResultManager basicManager) {
        try {
            if (initialization == null) throw new FonSdkException("Invalid Initialization");

            // A null qoeClass makes this line throw, and the catch below then starts basic QoE.
            qoeApi = ReflectionCheck.getClassForName(qoeClass.getCanonicalName(), "getInstance");
            qoeApi.initialize(initialization, new QoeInitializedCallback() {
                @Override
                public void onSuccess() {
                    FonLog.printDebug(logClass, logTag, "Starting advanced Qoe");
                    try {
                        qoeApi.start();
                        // The listener hears of the advanced class only after start() returned
                        // without throwing.
                        basicManager.onAdvancedQoeStarted(qoeClass);
                    } catch (NotInitializedException ex) {
                        FonLog.printError(logClass, logTag, "start QoE Exception", ex);
                        basicManager.onBasicQoeStarted(startBasicQoe(initialization));
                    }
                }

                @Override
                public void onError(NotInitializedException ex) {
                    FonLog.printDebug(logClass, logTag, "Failed to start Advanced QoE. Setting Basic QoE");
                    basicManager.onBasicQoeStarted(startBasicQoe(initialization));
                }
            });
        } catch (Exception ex) {
            FonLog.printDebug(logClass, logTag, "No Advanced QoE dependency found. Setting Basic QoE");
            basicManager.onBasicQoeStarted(startBasicQoe(initialization));
        }
    }

    /**
     * Returns QoeBasicApiImpl.class right away, whatever initialize reports. Failures of
     * initialize or start are only logged, so the listener is still told basic QoE started.
     */
    private Class startBasicQoe(Initialization initialization) {
        // Replaces any advanced instance already in qoeApi, so later forwarding calls reach the
        // basic one.
        qoeApi = QoeBasicApiImpl.getInstance(dispatcher);
        qoeApi.initialize(initialization, new QoeInitializedCallback() {
            @Override
            public void onSuccess() {
                FonLog.printDebug(logClass, logTag, "Basic Qoe initialized!");
                try {
                    qoeApi.start();
                } catch (NotInitializedException ex) {
                    FonLog.printError(logClass, logTag, "Start QoE Basic Exception", ex);
                }
            }

            @Override
            public void onError(NotInitializedException ex) {
                FonLog.printError(logClass, logTag, "Basic Qoe initialize Error", ex);
            }
        });
        return QoeBasicApiImpl.class;
    }

    public void start(Initialization initialization, Boolean enabled, QoeStartResultManager basicManager) {
        // Only an explicit true tries advanced QoE. Null and false both go straight to basic,
        // unlike AnalyticsManager, where null means enabled.
        if (enabled != null && enabled) {
            startAdvancedQoe(initialization, basicManager);
        } else {
            basicManager.onBasicQoeStarted(startBasicQoe(initialization));
        }
    }

    public void stop() throws NotInitializedException {
        // Throws NullPointerException if start() has not run, because qoeApi is still null.
        qoeApi.stop();
    }

    public QoeApi getQoeApi() {
        return this.qoeApi;
    }

    public boolean setCurrentQoeMode(QoeMode qoeMode) {
        // The three mode methods return false or null instead of failing when start() has not run.
        if (qoeApi != null) {
            return qoeApi.setCurrentQoeMode(qoeMode);
        }
        return false;
    }

    public boolean setDefaultQoeMode() {
        if (qoeApi != null) {
            return qoeApi.setDefaultQoeMode();
        }
        return false;
    }

    public QoeMode getCurrentQoeMode() {
        if (qoeApi != null) {
            return qoeApi.getCurrentQoeMode();
        }
        return null;
    }

    public boolean setWhitelistedNetwork(WhitelistedNetwork network) throws NotInitializedException {
        try {
            return qoeApi.setWhitelistedNetwork(network.getSsid(), network.getBssid(), network.getTimestamp());
        } catch (Exception | IncompatibleClassChangeError e) {
            FonLog.printError(logClass, logTag, NO_METHOD_MESSAGE + " [" + qoeClass + "]", e);
            return false;
        }
    }

    public boolean updateWhitelistedNetwork(@Nullable String bssid, WhitelistedNetwork whitelistedNetwork) throws NotInitializedException {
        try {
            // Example: the whitelist holds (Office, B1), and updating B1 with (Office2, B2)
            // deletes (Office, B1) and then adds (Office2, B2). With a null bssid or no match it
            // only adds. The delete result is ignored, and the returned value is that of the add.
            WhitelistedNetwork wl = getWhitelistedNetworkByBssid(bssid);
            if (wl != null) {
                deleteWhitelistedNetwork(wl.getSsid(), wl.getBssid());
                return setWhitelistedNetwork(whitelistedNetwork);
            } else {
                return setWhitelistedNetwork(whitelistedNetwork);
            }
        } catch (Exception | IncompatibleClassChangeError e) {
            FonLog.printError(logClass, logTag, NO_METHOD_MESSAGE + " [" + qoeClass + "]", e);
            return false;
        }
    }

    @Nullable
    public List<WhitelistedNetwork> getWhitelist() throws NotInitializedException {
        try {
            return qoeApi.getWhitelist();
        } catch (Exception | IncompatibleClassChangeError e) {
            FonLog.printError(logClass, logTag, NO_METHOD_MESSAGE + " [" + qoeClass + "]", e);
            // A null result here means the call failed, as distinct from an empty whitelist.
            return null;
        }
    }

    @Nullable
    private WhitelistedNetwork getWhitelistedNetworkByBssid(@Nullable String bssid) throws NotInitializedException {
        // Load current whitelist
        List<WhitelistedNetwork> whitelist = getWhitelist();

        // A null bssid, or a whitelist that failed to load, counts as no match.
        if (bssid == null || whitelist == null) return null;

        // Search for whitelisted network
        WhitelistedNetwork whitelistedNetwork = null;
        // The first entry with an equal BSSID wins, and any later entry with the same BSSID is
        // ignored.
        for (WhitelistedNetwork wl : whitelist) {
            if (bssid.equals(wl.getBssid())) {
                whitelistedNetwork = wl;
                break;
            }
        }
        return whitelistedNetwork;
    }

    public boolean deleteWhitelistedNetwork(String ssid, @Nullable String bssid) throws NotInitializedException {
        try {
            return qoeApi.deleteWhitelistedNetwork(ssid, bssid);
        } catch (Exception | IncompatibleClassChangeError e) {
            // Same handling as setWhitelistedNetwork: any failure, including a missing method in
            // the implementation, becomes false.
            FonLog.printError(logClass, logTag, NO_METHOD_MESSAGE + " [" + qoeClass + "]", e);
            return false;
        }
    }

    public boolean deleteWhitelist() throws NotInitializedException {
        try {
            return qoeApi.deleteWhitelist();
        } catch (Exception | IncompatibleClassChangeError e) {
            FonLog.printError(logClass, logTag, NO_METHOD_MESSAGE + " [" + qoeClass + "]", e);
            return false;
        }
    }

    /**
     * The blacklist and managed-network methods catch nothing. Implementation errors, and the
     * NullPointerException raised before start(), reach the caller.
     */
    public boolean setBlacklist(List<BlacklistedNetwork> blacklist) throws NotInitializedException {
        return qoeApi.setBlacklist(blacklist);
    }

    public boolean setBlacklistedNetwork(String ssid, String bssid) throws NotInitializedException {
        return qoeApi.setBlacklistedNetwork(ssid, bssid);
    }

    public List<BlacklistedNetwork> getBlacklist() throws NotInitializedException {
        return qoeApi.getBlacklist();
    }

    public boolean deleteBlacklistedNetwork(String ssid, String bssid) throws NotInitializedException {
        return qoeApi.deleteBlacklistedNetwork(ssid, bssid);
    }

    public boolean deleteBlacklist() throws NotInitializedException {
        return qoeApi.deleteBlacklist();
    }

    public boolean setQoeManagedNetworks(List<ManagedNetwork> managedNetwork) throws NotInitializedException {
        return qoeApi.setManagedNetworks(managedNetwork);
    }

    public List<ManagedNetwork> getQoeManagedNetworks() throws NotInitializedException {
        return qoeApi.getManagedNetworks();
    }

    public boolean removeQoeManagedNetworks() throws NotInitializedException {
        return qoeApi.removeManagedNetworks();
    }

}
