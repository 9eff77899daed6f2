/*
 * Acts as the single entry point of the SDK on Android. A Builder collects the application, the
 * service credentials and the optional listener, log and component classes, and build() creates
 * one shared instance through double-checked locking. The constructor validates the credentials,
 * sets up logging, the provisioning client, a job dispatcher, the QoE, analytics and performance
 * managers and a recurring analytics job, then downloads a configuration asynchronously; only its
 * success creates the WISPr client and the FirehoseManager. Most public methods first test that
 * builder is non-null, which marks the instance as alive until destroy() clears it, and many QoE
 * operations also require qoeStarted, which is set only by the callbacks that startQoeLibraries()
 * registers. The expected order is build, wait for the configuration, provision the device, then
 * start QoE before using modes, whitelist or blacklist calls.
 */
package com.torsarix.sdk.api;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.torsarix.apkb.qoe_api.api.QoeApi;
import com.torsarix.apkb.qoe_api.exception.NotInitializedException;
import com.torsarix.apkb.qoe_api.model.BlacklistedNetwork;
import com.torsarix.apkb.qoe_api.model.Initialization;
import com.torsarix.apkb.qoe_api.model.ManagedNetwork;
import com.torsarix.apkb.qoe_api.model.QoeAdvice;
import com.torsarix.apkb.qoe_api.model.QoeMode;
import com.torsarix.apkb.qoe_api.model.WhitelistedNetwork;
import com.torsarix.connectivity.android.model.NetworkInfo;
import com.torsarix.connectivity.android.util.log.FonLog;
import com.torsarix.connectivity.android.util.log.FonLogManager;
import com.torsarix.provisioningsdk.api.ProvisioningApi;
import com.torsarix.provisioningsdk.api.ProvisioningApiImpl;
import com.torsarix.provisioningsdk.callback.ConfigurationResultCallback;
import com.torsarix.provisioningsdk.callback.CreateUserResultCallback;
import com.torsarix.provisioningsdk.callback.HspCredentialPropertiesesultCallback;
import com.torsarix.provisioningsdk.callback.ProvisionDeviceResultCallback;
import com.torsarix.provisioningsdk.callback.UnprovisionDeviceResultCallback;
import com.torsarix.provisioningsdk.callback.ValidateUserResultCallback;
import com.torsarix.provisioningsdk.exception.SimBasedIdentificationException;
import com.torsarix.provisioningsdk.model.Anp;
import com.torsarix.provisioningsdk.model.Configuration;
import com.torsarix.provisioningsdk.model.HspCredentialProperties;
import com.torsarix.provisioningsdk.model.ManagedNetworkAnpOpen;
import com.torsarix.provisioningsdk.model.ManagedNetworkAnpWpa;
import com.torsarix.provisioningsdk.model.ManagedNetworkCaptive;
import com.torsarix.provisioningsdk.model.ManagedNetworkEap;
import com.torsarix.provisioningsdk.model.ManagedNetworkNone;
import com.torsarix.provisioningsdk.model.ManagedNetworkResponse;
import com.torsarix.provisioningsdk.model.ProvisioningResponse;
import com.torsarix.provisioningsdk.model.SimBasedIdentificationUserCredential;
import com.torsarix.provisioningsdk.model.swagger.CaptivePortal;
import com.torsarix.provisioningsdk.model.swagger.EapSsid;
import com.torsarix.provisioningsdk.model.swagger.OperatorInfo;
import com.torsarix.provisioningsdk.model.swagger.QoeProfile;
import com.torsarix.provisioningsdk.model.swagger.SimBasedIdentification;
import com.torsarix.provisioningsdk.model.swagger.Ssid;
import com.torsarix.provisioningsdk.model.swagger.Vnp;
import com.torsarix.sdk.callback.QoeAdviceResultCallback;
import com.torsarix.sdk.exception.FonSdkException;
import com.torsarix.sdk.exception.FonSdkRuntimeException;
import com.torsarix.sdk.exception.GpsException;
import com.torsarix.sdk.exception.WifiException;
import com.torsarix.sdk.job.AnalyticConnectionJobService;
import com.torsarix.sdk.listener.fonsdk.FonSdkRuntimeStateListener;
import com.torsarix.sdk.listener.log.FonLogImpl;
import com.torsarix.sdk.listener.wispr.WisprApiListenerImpl;
import com.torsarix.sdk.manager.JobServiceManager;
import com.torsarix.sdk.manager.PermissionChecker;
import com.torsarix.sdk.manager.SharedPreferencesManager;
import com.torsarix.sdk.manager.apkb.AnalyticsManager;
import com.torsarix.sdk.manager.apkb.PerformanceManager;
import com.torsarix.sdk.manager.apkb.QoeManager;
import com.torsarix.sdk.manager.firehose.FirehoseManager;
import com.torsarix.sdk.model.AuthorizationCredentials;
import com.torsarix.sdk.model.QoeSettings;
import com.torsarix.sdk.model.TypeQoe;
import com.torsarix.sdk.model.UserCredential;
import com.torsarix.sdk.model.mapper.QoeModeMapper;
import com.torsarix.sdk.model.mapper.UserCredentialMapper;
import com.torsarix.connectivity.android.util.api.Check;
import com.torsarix.sdk.util.EventAttributeUtil;
import com.torsarix.sdk.util.FirehoseUtil;
import com.torsarix.sdk.util.SimSubscriptionUtil;
import com.torsarix.wisprsdk.api.WisprApi;
import com.torsarix.wisprsdk.api.WisprApiImpl;
import com.torsarix.wisprsdk.callback.WisprLoginResultCallback;
import com.torsarix.wisprsdk.callback.WisprLogoffResultCallback;
import com.torsarix.wisprsdk.enums.WisprCodes;
import com.torsarix.wisprsdk.exception.WisprLoginException;
import com.torsarix.wisprsdk.wispr.WisprResult;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the {@link FonSdkApi} interface.
 * <p>
 * This class is designed to be instantiated by {@link Builder}.
 * @see Builder
 * @see FonSdkApi
 */
public class FonSdkApiImpl implements FonSdkApi {

    /* LOG */
    private static final String logTag = "FonSdkApi";
    /**
     * Passed with logTag to every FonLog call in this class, so all its messages share one tag and
     * class.
     */
    private static final Class logClass = FonSdkApiImpl.class;

    /* SINGLETON */
    private static volatile FonSdkApiImpl instance;

    /* ATTRIBUTES */
    private ProvisioningApi provisioningApi;
    /**
     * Assigned only in the configuration success callback, and only when that configuration
     * carries a stream name, a pool id and permissions; until then wisprLogin reports
     * "Configuration is not downloaded" and wisprLogoff skips the logoff.
     */
    private WisprApi wisprApi;
    /**
     * Created in the constructor from builder.qoeClass and the shared dispatcher; most of its
     * calls can throw NotInitializedException, which each caller here catches and logs instead of
     * propagating.
     */
    private QoeManager qoeManager;
    /**
     * Assigned alongside wisprApi in the configuration success callback; each analytic event write
     * in this class tests it for null first, so events raised before a usable configuration
     * arrives are not recorded.
     */
    private FirehoseManager firehoseManager;
    /**
     * Persists the QoE mode chosen by the user: setCurrentQoeMode saves it, setDefaultQoeMode and
     * unprovisionDevice delete it, and applyStoredQoeMode reads it back when QoE starts.
     */
    private SharedPreferencesManager preferencesManager;
    /**
     * Created in the constructor but started only from the basic QoE start callback, together with
     * performanceManager.
     */
    private AnalyticsManager analyticsManager;
    private PerformanceManager performanceManager;
    /**
     * Set to true only by the two QoE start callbacks and back to false by stopQoeAdvice; mode,
     * whitelist and blacklist read/add operations and getQoeSettings refuse or report NONE while
     * it is false.
     */
    private boolean qoeStarted;
    /**
     * The class reported by whichever QoE start callback fired; getQoeSettings returns it only
     * while qoeStarted is true.
     */
    private Class qoeClass;
    /**
     * Starts as NONE and becomes ADVANCED or BASIC in the start callbacks; stopQoeAdvice leaves it
     * unchanged, but getQoeSettings masks it with NONE while QoE is stopped.
     */
    private TypeQoe typeQoe = TypeQoe.NONE;
    
    // Whether the device has been provisioned
    private boolean provisioned;

    /**
     * Filled by the asynchronous download started in the constructor and set back to null when
     * that download fails; startQoeLibraries reads it, so starting QoE before it arrives only logs
     * an error.
     */
    private Configuration configuration;
    /**
     * Non-null from the end of constructor validation until destroy(); the public methods treat a
     * null value as an uninstantiated or destroyed SDK and return early.
     */
    private Builder builder;

    /**
     * 3,600,000 ms is 60 × 60 × 1000, one hour; passed to both the performance and the analytics
     * initialization objects.
     */
    private static final long ONE_HOUR_MILLIS = 3600000;

    /**
     * Default private constructor for singleton purposes.
     */
    private FonSdkApiImpl() {
        // Refuses to create a second object once the shared instance exists, so the only intended
        // way in is Builder.build().
        if (instance != null) {
            throw new FonSdkRuntimeException("Use Builder.build() method to get the single instance of this class.");
        }
    }

    /**
     * Private constructor for its correct startup through the respective builder.
     *
     * @param builder builder to instantiate.
     */
    @DebugLog
    private FonSdkApiImpl(Builder builder) {
        // Rejects construction while a shared instance already exists; getOrCreateInstance reaches
        // this constructor only after seeing instance as null inside the class lock.
        if (instance != null) {
            throw new FonSdkRuntimeException("Use Builder.build() method to get the single instance of this class.");
        }

        // Logging is initialized before any check below, so the startup message and the later log
        // calls go through the listener chosen here.
        FonLogManager.initialize(true);
        // A log listener is installed only when the builder enabled it; a custom tag name is used
        // when given, otherwise the listener's default.
        if (builder.isLogEnabled) {
            if (builder.logTagName != null) {
                FonLog.setListener(new FonLogImpl(builder.logTagName));
            } else {
                FonLog.setListener(new FonLogImpl());
            }
        }

        // The three required builder objects are checked before any field or service is set up in
        // this constructor.
        Check.requireNonNull(builder.application, "Application");
        Check.requireNonNull(builder.authorizationCredentials, "Authorization Credential");
        Check.requireNonNull(builder.userCredential, "User Credential");

        // These six values are exactly the client ids, secrets and URLs handed to
        // ProvisioningApiImpl.Builder below.
        Check.requireNotEmpty(builder.authorizationCredentials.getProvisioningClientId(), "Provisioning Client Id");
        Check.requireNotEmpty(builder.authorizationCredentials.getProvisioningClientSecret(), "Provisioning Client Secret");
        Check.requireNotEmpty(builder.authorizationCredentials.getProvisioningUrl(), "Provisioning Url");
        Check.requireNotEmpty(builder.authorizationCredentials.getConfigurationClientId(), "Configuration Client Id");
        Check.requireNotEmpty(builder.authorizationCredentials.getConfigurationClientSecret(), "Configuration Client Secret");
        Check.requireNotEmpty(builder.authorizationCredentials.getConfigurationUrl(), "Configuration Url");

        // Username, password and HSP also go to the provisioning client; the HSP is used again by
        // wisprLogin to look up the credential properties.
        Check.requireNotEmpty(builder.userCredential.getUsername(), "Username");
        Check.requireNotEmpty(builder.userCredential.getPassword(), "Password");
        Check.requireNotEmpty(builder.userCredential.getHsp(), "Hsp");

        // From this point builder is non-null, which the public methods use as the sign that the
        // SDK is alive.
        this.builder = builder;
        preferencesManager = new SharedPreferencesManager(this.builder.application);
        // FirehoseUtil is used here only to read the device manufacturer, model and platform
        // version for the startup log line.
        FirehoseUtil firehoseUtil = new FirehoseUtil(builder.application);
        FonLog.printInform(logClass, logTag, String.format("Initializing Fon Sdk, version %s on device %s %s [%s]",
                "4.1.3",
                firehoseUtil.getDeviceManufacturer(),
                firehoseUtil.getDeviceModel(),
                firehoseUtil.getDevicePlatformVersion()));

        // One dispatcher is shared by QoeManager and JobServiceManager, so QoE jobs and the
        // recurring analytics job are scheduled through the same Google Play driver.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this.builder.application));

        // The provisioning client is built from the application and the nine validated values, and
        // serves every provisioning, whitelist and WISPr credential lookup in this class.
        provisioningApi = ProvisioningApiImpl.getInstance(
                new ProvisioningApiImpl.Builder(
                        builder.application,
                        builder.authorizationCredentials.getProvisioningClientId(),
                        builder.authorizationCredentials.getProvisioningClientSecret(),
                        builder.authorizationCredentials.getProvisioningUrl(),
                        builder.authorizationCredentials.getConfigurationClientId(),
                        builder.authorizationCredentials.getConfigurationClientSecret(),
                        builder.authorizationCredentials.getConfigurationUrl(),
                        builder.userCredential.getUsername(),
                        builder.userCredential.getPassword(),
                        builder.userCredential.getHsp())
        );

        // Connection to Firehose
        provisioningApi.getConfiguration(new ConfigurationResultCallback() {
            // This callback can run after the constructor has returned, so wisprApi and
            // firehoseManager stay null until it does.
            @Override
            public void onSuccess(Configuration configuration) {
                // Stored before the null test, so a null result leaves configuration null just as
                // a failure does.
                FonSdkApiImpl.this.configuration = configuration;
                if (FonSdkApiImpl.this.configuration != null) {
                    Configuration.Permissions permissions = FonSdkApiImpl.this.configuration.getPermissions();
                    Configuration.FonSdk fonSdk = FonSdkApiImpl.this.configuration.getFonSdk();

                    // All four values must be present; otherwise the configuration is kept but
                    // WISPr and Firehose stay null, while startQoeLibraries still checks apkb and
                    // permissions on its own.
                    if (fonSdk != null && fonSdk.getKinesisStreamName() != null && fonSdk.getCognitoPoolId() != null &&
                            permissions != null) {
                        // The WISPr listener receives the internet-check URL from the
                        // configuration and the provisioning client.
                        wisprApi = WisprApiImpl.getInstance(builder.application, new WisprApiListenerImpl(fonSdk.getCheckInternetUrl(), provisioningApi));
                        // The Firehose manager needs the stream name, the pool id and the user
                        // credential given to the builder.
                        firehoseManager = FirehoseManager.getInstance(FonSdkApiImpl.this.builder.application, provisioningApi, fonSdk.getKinesisStreamName(), fonSdk.getCognitoPoolId(), FonSdkApiImpl.this.builder.userCredential);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Clearing the configuration makes a later startQoeLibraries call log that it
                // cannot start and return false.
                configuration = null;
                FonLog.printError(logClass, logTag, "Configuration is not downloaded");
            }
        });

        // Initialize QoE Manager
        qoeManager = new QoeManager(builder.qoeClass, dispatcher);
        // The analytics and performance managers are only constructed here; they are started from
        // onBasicQoeStarted.
        analyticsManager = new AnalyticsManager(builder.analyticsClass);
        performanceManager = new PerformanceManager(builder.performanceClass);

        // Sending computed analytics at 24h to Backend
        JobServiceManager jobServiceManager = new JobServiceManager(dispatcher);
        // The period is given in seconds: 86400, one day.
        jobServiceManager.startRecurrentJob(AnalyticConnectionJobService.class, AnalyticConnectionJobService.JOB_UNIQUE_TAG,
                AnalyticConnectionJobService.JOB_SCHEDULER_INTERVAL_SECONDS);
    }

    /**
     * Returns the instance of this class.
     *
     * @return the instance of this class.
     */
    public static FonSdkApiImpl getInstance() {
        // Only reads the shared field: it is null before any build() and again after destroy(),
        // and never creates an instance.
        return instance;
    }

    /**
     * Returns the single instance of this class, creating it from the given {@link Builder}
     * if it does not exist yet.
     *
     * @param builder builder to instantiate.
     * @return the single instance of this class.
     */
    private static FonSdkApiImpl getOrCreateInstance(Builder builder) {
        // Double-checked locking: the unsynchronized read avoids taking the lock once built, the
        // second read inside the lock stops two threads from both constructing, and the volatile
        // field makes the fully constructed object visible to other threads.
        if (instance == null) {
            synchronized (FonSdkApiImpl.class) {
                if (instance == null) {
                    instance = new FonSdkApiImpl(builder);
                }
            }
        }
        // When an instance already exists, the builder passed in is ignored and the existing
        // instance, with its original settings, is returned.
        return instance;
    }

    /**
     * Clear the single instance of this class when it has been destroyed via the {@link #destroy()}
     * method of this class.
     *
     * @see #destroy()
     */
    private static void clearInstance() {
        // After this, the next Builder.build() creates and fully re-initializes a fresh instance.
        instance = null;
    }

    /**
     * Login runs in two asynchronous steps: the provisioning client first resolves the HSP
     * credential properties for the SSID, then the WISPr client logs in with the user credential
     * plus the returned username prefix, recording a success or error event before handing the
     * result to the caller.
     */
    @Override
    public void wisprLogin(final @NonNull NetworkInfo networkInfo, final @NonNull WisprLoginResultCallback callback) {
        if (builder != null) {
            // The SSID is checked for null before emptiness, so a missing SSID and an empty one
            // are reported separately.
            Check.requireNonNull(networkInfo, NetworkInfo.class.getSimpleName());
            Check.requireNonNull(networkInfo.getSSID(), "SSID");
            Check.requireNotEmpty(networkInfo.getSSID(), "SSID");

            Check.requireNonNull(callback, WisprLoginResultCallback.class.getSimpleName());

            // A disabled WiFi is only logged and reported to the runtime listener; the login
            // attempt still continues.
            checkWifiState(builder.application);

            // The credential properties are looked up by the builder's HSP and the target SSID;
            // their username prefix is what the login needs.
            provisioningApi.getHspCredentialProperties(builder.userCredential.getHsp(), networkInfo.getSSID(), new HspCredentialPropertiesesultCallback() {
                @Override
                public void onSuccess(HspCredentialProperties hspCredentialProperties) {

                    // wisprApi is tested when this callback runs, so a configuration that finished
                    // downloading after wisprLogin was called is already visible here.
                    if (wisprApi != null) {
                        // UserCredentialMapper combines the stored user credential with the prefix
                        // from the credential properties.
                        wisprApi.login(FonSdkApiImpl.this.builder.application,
                                UserCredentialMapper.transform(FonSdkApiImpl.this.builder.userCredential, hspCredentialProperties.getUsernamePrefix()),
                                networkInfo,
                                new WisprLoginResultCallback() {
                                    @Override
                                    public void onResult(WisprResult wisprResult) {

                                        // Only the login-succeeded response code records a
                                        // wispr.success event; results with any other code go to
                                        // the caller without an event.
                                        if (wisprResult.getResponseCode() == WisprCodes.WISPR_RESPONSE_CODE_LOGIN_SUCCEEDED.toInt()) {
                                            if(firehoseManager != null) {
                                                firehoseManager.saveData(firehoseManager.createFirehoseAnalytic(
                                                        "wispr.success", null, null,
                                                        new EventAttributeUtil
                                                                .NetworkBuilder(networkInfo.getSSID(), networkInfo.getBSSID())
                                                                .signal(networkInfo.getSignalStrength())
                                                                .responseCode(wisprResult.getResponseCode())
                                                                .internalCode(wisprResult.getInternalCode())
                                                                .fonResponseCode(wisprResult.getFonResponseCode())
                                                                .build()));
                                            }
                                        }
                                        // The caller's onResult runs after the optional event is
                                        // queued, whatever the response code was.
                                        callback.onResult(wisprResult);
                                    }

                                    @Override
                                    public void onAlreadyConnected() {
                                        // An existing connection is passed straight to the caller
                                        // and records no event.
                                        callback.onAlreadyConnected();
                                    }

                                    @Override
                                    public void onException(WisprLoginException e) {
                                        // An insecure-network internal code records
                                        // fonsdk.fqdn.error with SSID, BSSID and portal; any other
                                        // exception records wispr.error with signal and all three
                                        // response codes.
                                        if (e.getInternalCode() == WisprCodes.WISPR_INTERNAL_ERROR_NETWORK_INSECURE.toInt()) {
                                            if(firehoseManager != null) {
                                                firehoseManager.saveData(firehoseManager.createFirehoseAnalytic(
                                                        "fonsdk.fqdn.error", null, null,
                                                        new EventAttributeUtil
                                                                .FqdnBuilder(e.getSsid(),e.getBssid(), e.getPortal())
                                                                .build()));
                                            }
                                        } else {
                                            if (firehoseManager != null) {
                                                firehoseManager.saveData(firehoseManager.createFirehoseAnalytic(
                                                        "wispr.error", null, null,
                                                        new EventAttributeUtil
                                                                .NetworkBuilder(e.getSsid(), e.getBssid())
                                                                .signal(e.getSignal())
                                                                .responseCode(e.getResponseCode())
                                                                .internalCode(e.getInternalCode())
                                                                .fonResponseCode(e.getFonResponseCode())
                                                                .build()));
                                            }
                                        }

                                        // The caller gets the original WISPr exception after the
                                        // event has been queued.
                                        callback.onException(e);
                                    }
                                });
                    } else {
                        // Reached when the configuration has not arrived or lacked one of the
                        // values required to create the WISPr client.
                        callback.onException(new WisprLoginException.Builder("Configuration is not downloaded").build());
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // A provisioning failure is wrapped in a WisprLoginException carrying only its
                    // message.
                    callback.onException(new WisprLoginException.Builder(e.getMessage()).build());
                }
            });
        } else {
            FonLog.printError(logClass, logTag, "FonSdk needs instantiation");
            // The caller is told through onException, so it still hears back when the SDK has not
            // been built or was destroyed.
            callback.onException(new WisprLoginException.Builder("FonSdk needs instantiation").build());
        }
    }

	/**
	 * Unlike login, logoff needs no credential lookup: after the same SSID and WiFi checks, the
	 * caller's callback is passed directly to the WISPr client.
	 */
	@Override
    public void wisprLogoff(@NonNull NetworkInfo networkInfo, @NonNull WisprLogoffResultCallback callback) {
        if (builder != null) {
            Check.requireNonNull(networkInfo, NetworkInfo.class.getSimpleName());
            Check.requireNonNull(networkInfo.getSSID(), "SSID");
            Check.requireNotEmpty(networkInfo.getSSID(), "SSID");

            Check.requireNonNull(callback, WisprLogoffResultCallback.class.getSimpleName());

            checkWifiState(builder.application);

            if (wisprApi != null) {
                wisprApi.logoff(builder.application, networkInfo, callback);
            }
        } else {
            FonLog.printError(logClass, logTag, "FonSdk needs instantiation");
        }
    }

    /**
     * Besides forwarding the result, this records whether the device is provisioned, which
     * resetManagedNetworksIfReady needs together with qoeStarted.
     */
    @Override
    public void provisionDevice(@NonNull final ProvisionDeviceResultCallback callback) {
        if (builder != null) {
            Check.requireNonNull(callback, ProvisionDeviceResultCallback.class.getSimpleName());

            checkWifiState(builder.application);

            provisioningApi.provisionDevice(new ProvisionDeviceResultCallback() {
                @Override
                public void onSuccess() {
                    provisioned = true;
                    // Whichever of provisioning and QoE start completes last triggers the push of
                    // the provisioned networks to QoE, since this only acts when both flags are
                    // true.
                    resetManagedNetworksIfReady();
                    callback.onSuccess();
                }

                @Override
                public void onFailure(Exception e) {
                    // A failure clears the flag, so a later QoE start will not push provisioned
                    // networks.
                    provisioned = false;
                    callback.onFailure(e);
                }

                @Override
                public void onAlreadyProvisioned() {
                    // An already provisioned device is treated exactly like a fresh success before
                    // the caller is told.
                    provisioned = true;
                    resetManagedNetworksIfReady();
                    callback.onAlreadyProvisioned();
                }
            });
        } else {
            FonLog.printError(logClass, logTag, "FonSdk needs instantiation");
        }
    }
    
    /**
     * Run from both QoE start callbacks to choose the initial mode, and does nothing without a
     * provisioning response.
     */
    private void applyStoredQoeMode(){
        ProvisioningResponse provisioningResponse = getProvision();
        if (provisioningResponse != null && qoeManager != null) {
            QoeMode storedMode = preferencesManager.loadQoeUserMode();
            // A user mode stored previously takes precedence over the default profile
            if(storedMode != null){
                qoeManager.setCurrentQoeMode(storedMode);
            } else {
                // Each profile flagged as default is applied in list order, so with profiles [A
                // default, B, C default] the mode ends as C; setDefaultQoeMode instead stops at
                // the first default.
                for (QoeProfile qoeProfile : provisioningResponse.getQoeProfiles()) {
                    if (qoeProfile.isDefault()) {
                        qoeManager.setCurrentQoeMode(QoeModeMapper.transform(qoeProfile));
                    }
                }
            }
        }
    }

    /**
     * Needs both flags, so it can be called safely from the provisioning callbacks and the QoE
     * start callbacks in either order.
     */
    private void resetManagedNetworksIfReady () {
        if (provisioned && qoeStarted) {
            // An empty list, not null, is passed because setQoeManagedNetworks returns false for
            // null; with no caller networks only the provisioned ones are sent.
            setQoeManagedNetworks(new ArrayList<ManagedNetwork>());
        }
    }

    /**
     * The stored user QoE mode is deleted right away, without waiting for the unprovision result.
     */
    @Override
    public void unprovisionDevice(UnprovisionDeviceResultCallback callback) {
        if (builder != null) {
            provisioningApi.unprovisionDevice(callback);
            preferencesManager.deleteQoeUserProfile();
        } else {
            FonLog.printError(logClass, logTag, "FonSdk needs instantiation");
        }
    }

    @Override
    public ProvisioningResponse getProvision() {
        if (builder != null) {
            // Returns whatever the provisioning client currently holds; the QoE helpers below
            // treat a null result as "Provision is NULL".
            return provisioningApi.getProvision();
        } else {
            FonLog.printError(logClass, logTag, "FonSdk needs instantiation");
            return null;
        }
    }

    @Override
    public boolean isManagedNetwork(@Nullable String ssid, @Nullable String bssid) {
        if (builder != null) {
            // Classification is entirely up to the provisioning client; after destroy() the answer
            // is always false.
            return provisioningApi.isManagedNetwork(ssid, bssid);
        } else {
            FonLog.printError(logClass, logTag, "FonSdk needs instantiation");
            return false;
        }
    }

    @Override
    public ManagedNetworkResponse getManagedNetwork(@Nullable String ssid, @Nullable String bssid) {
        if (builder != null) {
            // The response subtype is what the whitelist methods below inspect to tell user ANPs
            // from server networks.
            return provisioningApi.getManagedNetwork(ssid, bssid);
        } else {
            FonLog.printError(logClass, logTag, "FonSdk needs instantiation");
            return null;
        }
    }

    /**
     * Validates the number, then sends it with the current SIM operator details to the
     * provisioning client and forwards the result unchanged.
     */
    @Override
    public void createUser(@NonNull String msisdn, @NonNull final CreateUserResultCallback callback){
        if(builder != null){
            // E.164 check: an optional plus, a first digit from 1 to 9, then 1 to 14 digits, so 2
            // to 15 digits in all; "+34600111222" passes, while "0034600111222" (leading zero) and
            // "+1" (one digit) fail.
            if (!msisdn.matches("^\\+?[1-9]\\d{1,14}$")) {
                callback.onFailure(new SimBasedIdentificationException("Number does not match with E164 standard"));
                return;
            }
            FirehoseUtil firehoseUtil = new FirehoseUtil(builder.application);
            SimSubscriptionUtil simSubscriptionUtil = new SimSubscriptionUtil(builder.application);

            // The operator list holds a single entry built from the current SIM's operator name,
            // MCC and MNC.
            OperatorInfo info = new OperatorInfo(firehoseUtil.getSimOperatorName()
                                                , simSubscriptionUtil.getMccString()
                                                , simSubscriptionUtil.getMncString());
            List<OperatorInfo> operators = new ArrayList<>();
            operators.add(info);
            SimBasedIdentification identification = new SimBasedIdentification(msisdn, operators);
            provisioningApi.createUser(identification, new CreateUserResultCallback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess();
                }

                @Override
                public void onFailure(Exception e) {
                    callback.onFailure(e);
                }
            });
        }
    }


    /**
     * Same flow as createUser, but the identification also carries the verification code and a
     * success returns the user credentials.
     */
    @Override
    public void validateUser(@NonNull String code, @NonNull String msisdn, @NonNull final ValidateUserResultCallback callback){
        if(builder != null){
            if (!msisdn.matches("^\\+?[1-9]\\d{1,14}$")) {
                callback.onFailure(new SimBasedIdentificationException("Number does not match with E164 standard"));
                return;
            }
            FirehoseUtil firehoseUtil = new FirehoseUtil(builder.application);
            SimSubscriptionUtil simSubscriptionUtil = new SimSubscriptionUtil(builder.application);

            OperatorInfo info = new OperatorInfo(firehoseUtil.getSimOperatorName()
                        , simSubscriptionUtil.getMccString()
                        , simSubscriptionUtil.getMncString());
            List<OperatorInfo> operators = new ArrayList<>();
            operators.add(info);
            // The code is the third argument, which is the only difference from the identification
            // built in createUser.
            SimBasedIdentification identification = new SimBasedIdentification(msisdn, operators, code);
            provisioningApi.validateUser(identification, new ValidateUserResultCallback() {
                @Override
                public void onSuccess(SimBasedIdentificationUserCredential userCredentials) {
                    callback.onSuccess(userCredentials);
                }

                @Override
                public void onFailure(Exception e) {
                    callback.onFailure(e);
                }
            });
        }

    }

    @Override
    @DebugLog
    public void getQoeAdvice(final QoeAdviceResultCallback callback) {
        // Each call starts a new thread, so the callback is invoked on that background thread
        // rather than the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // builder is read once, since destroy() on another thread may clear the field
                // while this thread runs.
                final Builder currentBuilder = builder;
                if (currentBuilder != null) {
                    // The WiFi and GPS checks only notify; forcing is false here, so a disabled
                    // GPS records no event from this path.
                    checkWifiState(currentBuilder.application);

                    checkGpsState(currentBuilder.application, false);

                    reportMissingLocationPermission();

                    if (qoeManager != null && qoeManager.getQoeApi() != null) {
                        QoeAdvice qoeAdvice = null;
                        try {
                            // A null advice is reported as "not available yet", while a
                            // NotInitializedException is reported as "QoE is not initialized".
                            qoeAdvice = qoeManager.getQoeApi().getQoeAdvise(currentBuilder.application);
                            if (qoeAdvice != null) {
                                callback.onGetQoeSuccess(qoeAdvice);
                            } else {
                                FonLog.printDebug(logClass, logTag, "QoE advice is not available yet");
                                callback.onGetQoeFailure(new FonSdkException("QoE advice is not available yet"));
                            }
                        } catch (NotInitializedException e) {
                            callback.onGetQoeFailure(new FonSdkException("QoE is not initialized"));
                        }
                    } else {
                        FonLog.printError(logClass, logTag, "QoE needs instantiation");
                        callback.onGetQoeFailure(new FonSdkException("QoE needs instantiation"));
                    }
                } else {
                    FonLog.printError(logClass, logTag, "FonSdk needs instantiation");
                    callback.onGetQoeFailure(new FonSdkException("FonSdk needs instantiation"));
                }
            }
        }).start();
    }

    /**
     * The builder check comes first, so a destroyed SDK returns null rather than a NONE setting.
     */
    @Override
    public QoeSettings getQoeSettings() {
        if (builder != null) {
            // If QoE is not active, it will return QoE type with a null instance
            if (!qoeStarted) {
                // While QoE is stopped, NONE is returned even if typeQoe still holds the type from
                // an earlier start.
                return new QoeSettings(null, TypeQoe.NONE);
            } else {
                return new QoeSettings(qoeClass, typeQoe);
            }
        } else {
            FonLog.printError(logClass, logTag, "FonSdk needs instantiation");
            return null;
        }
    }

    /**
     * Runs the same WiFi, GPS and permission checks as getQoeAdvice, but with forcing true so a
     * disabled GPS also records an event.
     */
    @Override
    @DebugLog
    public void startQoeAdvice() {
        if (builder != null) {
            if (!qoeStarted) {
                checkWifiState(builder.application);

                checkGpsState(builder.application, true);

                reportMissingLocationPermission();

                // startQoeLibraries returns true as soon as the start is requested; qoeStarted
                // only becomes true later, in the start callback.
                if (!startQoeLibraries()) {
                    FonLog.printError(logClass, logTag, "processProvisioningConfiguration Failed");
                }
            } else {
                FonLog.printError(logClass, logTag, "QoE is already started");
            }
        } else {
            FonLog.printError(logClass, logTag, "FonSdk needs instantiation");
        }
    }

    @Override
    public void stopQoeAdvice() {
        if (builder != null) {
            if (qoeManager != null) {
                if (qoeStarted) {
                    // The flag is cleared before the library calls, so the SDK counts as stopped
                    // even if those calls throw NotInitializedException.
                    qoeStarted = false;
                    try {
                        // Managed networks are removed before the QoE library is stopped.
                        qoeManager.removeQoeManagedNetworks();
                        qoeManager.stop();
                    } catch (NotInitializedException e) {
                        FonLog.printError(logClass, logTag, "QoE is not initialized");
                    }
                    FonLog.printDebug(logClass, logTag, "QoE stopped successfully");
                } else {
                    FonLog.printError(logClass, logTag, "QoE is not started");
                }
            } else {
                FonLog.printError(logClass, logTag, "QoE needs instantiation");
            }
        } else {
            FonLog.printError(logClass, logTag, "FonSdk needs instantiation");
        }
    }

	@Override
    public boolean setCurrentQoeMode(QoeMode qoeMode) {
        if (builder != null) {
            if (qoeManager != null) {
                if (qoeStarted) {
                    // The mode is saved before it is applied, so applyStoredQoeMode restores it at
                    // the next QoE start.
                    preferencesManager.saveQoeUserMode(qoeMode);
                    return qoeManager.setCurrentQoeMode(qoeMode);
                } else {
                    FonLog.printError(logClass, logTag, "QoE is not started");
                    return false;
                }
            } else {
                FonLog.printError(logClass, logTag, "QoE needs instantiation");
                return false;
            }
        } else {
            FonLog.printError(logClass, logTag, "FonSdk needs instantiation");
            return false;
        }
    }

	/**
	 * Drops the stored user mode, applies the first provisioned profile flagged as default, and
	 * falls back to the QoE library's own default when no profile has the flag.
	 */
	@Override
	public boolean setDefaultQoeMode() {
		if (builder != null) {
            if (qoeManager != null) {
                if (qoeStarted) {
                    ProvisioningResponse provisioningResponse = getProvision();
                    if (provisioningResponse != null) {
                        // Deleting the stored mode means the next QoE start also picks the
                        // provisioned default again.
                        preferencesManager.deleteQoeUserProfile();
                        for (QoeProfile qoeProfile : provisioningResponse.getQoeProfiles()) {
                            if (qoeProfile.isDefault()) {
                                return qoeManager.setCurrentQoeMode(QoeModeMapper.transform(qoeProfile));
                            }
                        }
                        return qoeManager.setDefaultQoeMode();
                    } else {
                        FonLog.printError(logClass, logTag, "Provision is NULL");
                        return false;
                    }
                } else {
                    FonLog.printError(logClass, logTag, "QoE is not started");
                    return false;
                }
            } else {
                FonLog.printError(logClass, logTag, "QoE needs instantiation");
                return false;
            }
        } else {
            FonLog.printError(logClass, logTag, "FonSdk needs instantiation");
            return false;
        }
	}

    @Override
    public QoeMode getCurrentQoeMode() {
        if (builder != null) {
            if (qoeManager != null) {
                if (qoeStarted) {
                    return qoeManager.getCurrentQoeMode();
                } else {
                    FonLog.printError(logClass, logTag, "QoE is not started");
                    return null;
                }
            } else {
                FonLog.printError(logClass, logTag, "QoE needs instantiation");
                return null;
            }
        } else {
            FonLog.printError(logClass, logTag, "FonSdk needs instantiation");
            return null;
        }
    }

    @Override
    public List<QoeMode> getAvailableQoeModes() {
        if (builder != null) {
            if (qoeManager != null) {
                if (qoeStarted) {
                    ProvisioningResponse provisioningResponse = getProvision();
                    if (provisioningResponse != null) {
						// Each provisioned QoE profile is mapped to a mode in list order; an empty
						// profile list gives an empty list, not null.
						List<QoeMode> qoeProfiles = new ArrayList<>();
                        for (QoeProfile qoeProfile : provisioningResponse.getQoeProfiles()) {
							qoeProfiles.add(QoeModeMapper.transform(qoeProfile));
                        }
						return qoeProfiles;
                    } else {
                        FonLog.printError(logClass, logTag, "Provision is NULL");
                        return null;
                    }
                } else {
                    FonLog.printError(logClass, logTag, "QoE is not started");
                    return null;
                }
            } else {
                FonLog.printError(logClass, logTag, "QoE needs instantiation");
                return null;
            }
        } else {
            FonLog.printError(logClass, logTag, "FonSdk needs instantiation");
            return null;
        }
    }

    /**
     * Builds the full managed-network list for QoE: the caller's networks followed by every
     * provisioned ANP and every VNP SSID. Unlike most methods it needs neither builder nor
     * qoeStarted itself; getProvision returns null on a destroyed SDK, which ends here with false.
     */
    @Override
    public boolean setQoeManagedNetworks(List<ManagedNetwork> managedNetworks) {
        if (qoeManager != null) {
            ProvisioningResponse provisioningResponse = getProvision();
            if (provisioningResponse != null) {
                // Example: one caller network, two ANPs and one VNP with a captive portal of three
                // SSIDs and one EAP SSID give 1 + 2 + 3 + 1 = 7 entries sent to QoE.
                List<ManagedNetwork> netFromProv = new ArrayList<>();
                // Collect the provisioned networks: ANPs and the SSIDs of the VNPs.
                List<Anp> anps = provisioningResponse.getAnps();
                List<Vnp> vnps = provisioningResponse.getVnps();
                // ANPs keep both SSID and BSSID, while the VNP entries below carry only an SSID
                // with a null BSSID.
                for (Anp anp : anps) {
                    netFromProv.add(new ManagedNetwork(anp.getSsid(), anp.getBssid()));
                }
                for (Vnp vnp : vnps) {
                    List<CaptivePortal> captivePortals = vnp.getCaptivePortals();
                    // Captive portals and their SSID lists may be null and are skipped in that
                    // case.
                    if (captivePortals != null) {
                        for (CaptivePortal captivePortal : captivePortals) {
                            List<Ssid> ssids = captivePortal.getSsids();
                            if (ssids != null) {
                                for (Ssid ssid : ssids) {
                                    netFromProv.add(new ManagedNetwork(ssid.getId(), null));
                                }
                            }
                        }
                    }
                    // EAP SSIDs are also optional per VNP; each one contributes the id of its
                    // inner SSID.
                    List<EapSsid> eapSsids = vnp.getEapSsids();
                    if (eapSsids != null) {
                        for (EapSsid ssid : eapSsids) {
                            netFromProv.add(new ManagedNetwork(ssid.getSsid().getId(), null));
                        }
                    }
                }
                // A null caller list sends nothing to QoE and returns false, so callers wanting
                // only the provisioned networks pass an empty list.
                if (managedNetworks != null) {
                    FonLog.printDebug(logClass, logTag, "Provision Networks: " + netFromProv.toString());
                    FonLog.printDebug(logClass, logTag, "New managed Networks: " + managedNetworks.toString());
                    // Adds all provision networks to Apkb. Supports empty Managed Network list
                    managedNetworks = new ArrayList<>(managedNetworks);
                    // Caller networks come first and provisioned networks are appended after them.
                    managedNetworks.addAll(netFromProv);
                    FonLog.printDebug(logClass, logTag, "All Managed Networks: " + managedNetworks.toString());
                    try {
                        return qoeManager.setQoeManagedNetworks(managedNetworks);
                    } catch (NotInitializedException e) {
                        FonLog.printError(logClass, logTag, "QoE is not initialized");
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                FonLog.printError(logClass, logTag, "Provision is NULL");
                return false;
            }
        } else {
            FonLog.printError(logClass, logTag, "QoE needs instantiation");
            return false;
        }
    }

	@Override
    public boolean addToWhitelist(@NonNull Anp network) {
        // Wraps the single network in a one-element list so both overloads share the same rules.
        List<Anp> anpList = new ArrayList<>();
        anpList.add(network);
        return addToWhitelist(anpList);
    }

    /**
     * Adds each network to the QoE whitelist and, when the provisioning client does not treat it
     * as a server network, also stores it as a user ANP, then refreshes the managed-network list
     * once.
     */
    @Override
    public boolean addToWhitelist(@Nullable List<Anp> networks) {
        if (builder != null) {
            if (qoeManager != null) {
                if (qoeStarted) {
                    if (networks != null) {
                        for (Anp anp : networks) {
                            // Null entries in the list are skipped without error.
                            if (anp != null) {
                                try {
                                    // QoE is updated first; when it rejects an entry the method
                                    // returns false at once, leaving earlier entries applied and
                                    // skipping the refresh below.
                                    if (qoeManager.setWhitelistedNetwork(new WhitelistedNetwork(anp.getSsid(), anp.getBssid(), anp.getAddedOn()))) {
                                        ManagedNetworkResponse managedNetworkResponse = provisioningApi.getManagedNetwork(anp.getSsid(), anp.getBssid());
                                        // Only networks classified as ANP WPA, ANP open or none
                                        // become user ANPs; captive and EAP networks remain in the
                                        // QoE whitelist only.
                                        if (managedNetworkResponse instanceof ManagedNetworkAnpWpa ||
                                                managedNetworkResponse instanceof ManagedNetworkAnpOpen ||
                                                managedNetworkResponse instanceof ManagedNetworkNone) {
                                            provisioningApi.addUserAnp(anp);
                                        } else {
                                            FonLog.printDebug(logClass, logTag, anp.getSsid() + " is not whitelisted. It is already a server network provisioned.");
                                        }
                                    } else {
                                        return false;
                                    }
                                } catch (NotInitializedException e) {
                                    // A NotInitializedException is logged and the loop moves on to
                                    // the next entry.
                                    FonLog.printError(logClass, logTag, "QoE is not initialized");
                                }
                            }
                        }
                        // One refresh after the loop pushes the updated provisioning ANPs, plus
                        // the VNP SSIDs, to QoE.
                        setQoeManagedNetworks(new ArrayList<ManagedNetwork>());
                        return true;
                    } else {
                        FonLog.printError(logClass, logTag, "List of networks is NULL");
                        return false;
                    }
                } else {
                    FonLog.printError(logClass, logTag, "QoE is not started");
                    return false;
                }
            } else {
                FonLog.printError(logClass, logTag, "QoE needs instantiation");
                return false;
            }
        } else {
            FonLog.printError(logClass, logTag, "FonSdk needs instantiation");
            return false;
        }
    }

	/**
	 * Finds the whitelisted entry by the ANP's BSSID, replaces it in QoE and, for user ANP or
	 * unknown networks, updates the stored user ANP before refreshing the managed list.
	 */
	@Override
    public boolean updateWhitelist(Anp anp) {
        if (builder != null) {
            if (qoeManager != null) {
                if (qoeStarted) {
                    if (provisioningApi != null) {
                        try {
                            // The QoE result decides the return value; false means no whitelisted
                            // entry matched that BSSID.
                            boolean result = qoeManager.updateWhitelistedNetwork(anp.getBssid(), new WhitelistedNetwork(anp.getSsid(), anp.getBssid(), anp.getAddedOn()));
                            if (result) {
                                ManagedNetworkResponse managedNetworkResponse = provisioningApi.getManagedNetwork(anp.getSsid(), anp.getBssid());
                                if (managedNetworkResponse instanceof ManagedNetworkAnpWpa ||
                                        managedNetworkResponse instanceof ManagedNetworkAnpOpen ||
                                        managedNetworkResponse instanceof ManagedNetworkNone) {
                                    provisioningApi.updateUserAnp(anp);
                                }
                                setQoeManagedNetworks(new ArrayList<ManagedNetwork>());
                            } else {
                                FonLog.printDebug(logClass, logTag, "Cannot be update. BSSID [" + anp.getBssid() + "] is not found");
                            }
                            return result;
                        } catch (NotInitializedException e) {
                            FonLog.printError(logClass, logTag, "QoE is not initialized");
                        }
                    } else {
                        FonLog.printError(logClass, logTag, "Provision is NULL");
                    }
                } else {
                    FonLog.printError(logClass, logTag, "QoE is not started");
                }
            } else {
                FonLog.printError(logClass, logTag, "QoE needs instantiation");
            }
        } else {
            FonLog.printError(logClass, logTag, "FonSdk needs instantiation");
        }
        return false;
    }

    @Override
    public List<WhitelistedNetwork> getWhitelist() {
        if (builder != null) {
            if (qoeManager != null) {
                if (qoeStarted) {
                    try {
                        return qoeManager.getWhitelist();
                    } catch (NotInitializedException e) {
                        FonLog.printError(logClass, logTag, "QoE is not initialized");
                    }
                } else {
                    FonLog.printError(logClass, logTag, "QoE is not started");
                }
            } else {
                FonLog.printError(logClass, logTag, "QoE needs instantiation");
            }
        } else {
            FonLog.printError(logClass, logTag, "FonSdk needs instantiation");
        }
        return null;
    }

    /**
     * Removal depends on how provisioning classifies the network: captive and EAP networks are
     * removed from QoE only, user ANPs with a BSSID are removed from both, and any other case
     * returns false without changes. This method does not require QoE to be started.
     */
    @Override
    public boolean deleteWhitelist(@Nullable String ssid, @Nullable String bssid) {
        if (builder != null) {
            if (qoeManager != null) {
                if (provisioningApi != null) {
                    try {
                        ManagedNetworkResponse managedNetworkResponse = provisioningApi.getManagedNetwork(ssid, bssid);
                        if (managedNetworkResponse instanceof ManagedNetworkEap ||
                                managedNetworkResponse instanceof ManagedNetworkCaptive) {
                            return qoeManager.deleteWhitelistedNetwork(ssid, bssid);
                        } else if ((managedNetworkResponse instanceof ManagedNetworkAnpOpen ||
                                    managedNetworkResponse instanceof ManagedNetworkAnpWpa) &&
                                    bssid != null) {
                            // The returned value is the provisioning removal result; the QoE
                            // removal result is not used.
                            boolean result = provisioningApi.removeUserAnpByBssid(bssid);
                            qoeManager.deleteWhitelistedNetwork(ssid, bssid);
                            return result;
                        }
                    } catch (NotInitializedException e) {
                        FonLog.printError(logClass, logTag, "QoE is not initialized");
                    }
                } else {
                    FonLog.printError(logClass, logTag, "Provision is NULL");
                }
            } else {
                FonLog.printError(logClass, logTag, "QoE needs instantiation");
            }
        } else {
            FonLog.printError(logClass, logTag, "FonSdk needs instantiation");
        }
        return false;
    }

    /**
     * All user ANPs are removed from provisioning first, and the return value reflects only the
     * QoE whitelist deletion.
     */
    @Override
    public boolean clearWhitelist() {
        if (builder != null) {
            if (qoeManager != null) {
                if (provisioningApi != null) {
                    provisioningApi.removeUserAnp();

                    try {
                        return qoeManager.deleteWhitelist();
                    } catch (NotInitializedException e) {
                        FonLog.printError(logClass, logTag, "QoE is not initialized");
                    }
                } else {
                    FonLog.printError(logClass, logTag, "Provision is NULL");
                }
            } else {
                FonLog.printError(logClass, logTag, "QoE needs instantiation");
            }
        } else {
            FonLog.printError(logClass, logTag, "FonSdk needs instantiation");
        }
        return false;
    }

    @Override
    public boolean addToBlacklist(String ssid, String bssid) {
        if (builder != null) {
            if (qoeManager != null) {
                if (qoeStarted) {
                    try {
                        // Unlike the whitelist, blacklisting touches only the QoE library and
                        // never the provisioning client.
                        return qoeManager.setBlacklistedNetwork(ssid, bssid);
                    } catch (NotInitializedException e) {
                        FonLog.printError(logClass, logTag, "QoE is not initialized");
                    }
                } else {
                    FonLog.printError(logClass, logTag, "QoE is not started");
                }
            } else {
                FonLog.printError(logClass, logTag, "QoE needs instantiation");
            }
        } else {
            FonLog.printError(logClass, logTag, "FonSdk needs instantiation");
        }
        return false;
    }

    @Override
    public List<BlacklistedNetwork> getBlacklist() {
        if (builder != null) {
            if (qoeManager != null) {
                if (qoeStarted) {
                    try {
                        return qoeManager.getBlacklist();
                    } catch (NotInitializedException e) {
                        FonLog.printError(logClass, logTag, "QoE is not initialized");
                    }
                } else {
                    FonLog.printError(logClass, logTag, "QoE is not started");
                }
            } else {
                FonLog.printError(logClass, logTag, "QoE needs instantiation");
            }
        } else {
            FonLog.printError(logClass, logTag, "FonSdk needs instantiation");
        }
        // On any refusal an empty list is returned, whereas getWhitelist returns null in the same
        // cases.
        return new ArrayList<>();
    }

    @Override
    public boolean deleteBlacklistedNetwork(String ssid, String bssid) {
        // Deleting blacklist entries needs only the QoE manager, not a started QoE.
        if (builder != null) {
            if (qoeManager != null) {
                try {
                    return qoeManager.deleteBlacklistedNetwork(ssid, bssid);
                } catch (NotInitializedException e) {
                    FonLog.printError(logClass, logTag, "QoE is not initialized");
                }
            } else {
                FonLog.printError(logClass, logTag, "QoE needs instantiation");
            }
        } else {
            FonLog.printError(logClass, logTag, "FonSdk needs instantiation");
        }
        return false;
    }

    @Override
    public boolean clearBlacklist() {
        // Like deleteBlacklistedNetwork, this runs whether or not QoE is started.
        if (builder != null) {
            if (qoeManager != null) {
                try {
                    return qoeManager.deleteBlacklist();
                } catch (NotInitializedException e) {
                    FonLog.printError(logClass, logTag, "QoE is not initialized");
                }
            } else {
                FonLog.printError(logClass, logTag, "QoE needs instantiation");
            }
        } else {
            FonLog.printError(logClass, logTag, "FonSdk needs instantiation");
        }
        return false;
    }

	@Override
    public void destroy() {
        // Releases the provisioning, WISPr and Firehose clients, then clears builder so later
        // calls on this object return early and clears the shared instance so build() can create a
        // new one.
        if (builder != null) {
            if (provisioningApi != null) {
                provisioningApi.destroy();
            }
            if (wisprApi != null) {
                wisprApi.destroy();
            }
            if (firehoseManager != null) {
                firehoseManager.destroy();
            }
            builder = null;
            clearInstance();
        } else {
            FonLog.printError(logClass, logTag, "FonSdk needs instantiation");
        }
    }

    /**
     * Direct access to the QoE library object held by the manager created in the constructor.
     */
    public QoeApi getQoeApi() {
        return qoeManager.getQoeApi();
    }

    /**
     * Null until a configuration with a stream name, pool id and permissions has been downloaded.
     */
    public FirehoseManager getFirehoseManager() {
        return firehoseManager;
    }

    /**
     * Returns the application context associated to create this instance of the SDK.
     *
     * @return the application context created this instance.
     */
    @Nullable
    public Application getApplicationContext() {
        // Null once destroy() has cleared the builder; reportMissingLocationPermission relies on
        // this.
        if (builder != null) {
            return builder.application;
        } else {
            return null;
        }
    }

    /**
     * Starts the QoE, Performance and Analytics libraries.
     *
     * @return true if they started successfully; false in another case.
     */
    @DebugLog
    private boolean startQoeLibraries() {
        // Needs a downloaded configuration with apkb and permission sections; the fonSdk section
        // is optional and only supplies the internet-check URL, which becomes null when it is
        // missing.
        if (configuration != null) {
            final Configuration.Apkb apkb = configuration.getApkb();
            final Configuration.FonSdk fonSdk = configuration.getFonSdk();
            final Configuration.Permissions permissions = configuration.getPermissions();

            if (apkb != null && permissions != null) {

                // The QoE initialization takes the application, pool id, bucket, both paths, the
                // internet-check URL and the five API connection values from the apkb section.
                final Initialization qoeInitalization = new Initialization(
                        builder.application,
                        apkb.getCognitoPoolId(),
                        apkb.getS3ConfigBucket(),
                        apkb.getScanningPath(),
                        apkb.getPerformancePath(),
                        fonSdk != null ? fonSdk.getCheckInternetUrl() : null,
                        apkb.getApiUrl(),
                        apkb.getApiClientId(),
                        apkb.getApiClientSecret(),
                        apkb.getApiUsername(),
                        apkb.getApiPassword());
                
                // Connection to QoE
                qoeManager.start(qoeInitalization, permissions.isQoe(), new QoeManager.QoeStartResultManager() {
                    // qoeManager.start receives the QoE permission flag, and which of these two
                    // callbacks it invokes decides whether the type is ADVANCED or BASIC.
                    @Override
                    public void onAdvancedQoeStarted(Class qoeClass) {
                        // The flag is set before resetManagedNetworksIfReady so that call sees QoE
                        // as started.
                        qoeStarted = true;
                        FonSdkApiImpl.this.qoeClass = qoeClass;
                        typeQoe = TypeQoe.ADVANCED;
                        // Advanced QoE pushes managed networks and applies the mode but starts
                        // neither the analytics nor the performance library.
                        resetManagedNetworksIfReady();
                        applyStoredQoeMode();
                    }

                    @Override
                    public void onBasicQoeStarted(Class qoeClass) {
                        // Same state changes as the advanced path, with the type set to BASIC.
                        qoeStarted = true;
                        FonSdkApiImpl.this.qoeClass = qoeClass;
                        typeQoe = TypeQoe.BASIC;
                        resetManagedNetworksIfReady();
                        applyStoredQoeMode();

                        // Performance initialization uses the performance path and the one-hour
                        // constant, with no scanning path.
                        com.torsarix.apkb.performance_api.models.Initialization performanceInitialization = new com.torsarix.apkb.performance_api.models.Initialization(
                                builder.application,
                                apkb.getCognitoPoolId(),
                                apkb.getS3ConfigBucket(),
                                apkb.getPerformancePath(),
                                fonSdk != null ? fonSdk.getCheckInternetUrl() : null,
                                ONE_HOUR_MILLIS
                        );

                        // Analytics initialization uses the scanning path, the one-hour constant
                        // and Long.MAX_VALUE as its last argument.
                        com.torsarix.apkb.analytics_api.models.Initialization analyticsInitialization = new com.torsarix.apkb.analytics_api.models.Initialization(
                                builder.application,
                                apkb.getCognitoPoolId(),
                                apkb.getS3ConfigBucket(),
                                apkb.getScanningPath(),
                                fonSdk != null ? fonSdk.getCheckInternetUrl() : null,
                                ONE_HOUR_MILLIS,
                                Long.MAX_VALUE
                        );
                        // Start Performance and Computed Analytics libraries
                        analyticsManager.start(analyticsInitialization, permissions.isAnalytics());
                        // Each library is started with its own permission flag from the
                        // configuration.
                        performanceManager.start(performanceInitialization, permissions.isPerformance());
                    }
                });
                // true means the start was requested; the QoE state changes only when a callback
                // arrives.
                return true;
            }
        }
        // Reached when the configuration is missing or lacks its apkb or permissions section.
        FonLog.printError(logClass, logTag, "Not possible to start Performance and Analytics libraries");
        return false;
    }

    /**
     * Checks the location permission and reports it missing through the Firehose service.
     */
    private void reportMissingLocationPermission() {
        // The context is read once from this object; nothing is checked once it is destroyed.
        Application application = getApplicationContext();
        // A destroyed SDK gives a null application, so the check is skipped; a missing permission
        // records a qoe.location.missing event when Firehose exists.
        if (application != null && !PermissionChecker.isLocationPermissionGranted(application)) {
            if(firehoseManager != null) {
                firehoseManager.saveData(firehoseManager.createFirehoseAnalytic("qoe.location.missing", null, null, null));
            }
        }
    }

    /**
     * Checks the Wifi interface state and notify its error.
     *
     * @param application the application to get the Wifi system service.
     */
    private void checkWifiState(@NonNull Application application) {
        // A null WifiManager is treated as no error, so nothing is reported when the service is
        // unavailable.
        WifiManager wifiManager = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && !wifiManager.isWifiEnabled()) {
            FonLog.printError(logClass, logTag, "WiFi disabled. Please checks WiFi interface");
            // builder is read once, since destroy() may clear it from another thread.
            Builder currentBuilder = builder;
            // The runtime listener is optional; without it the problem is only logged.
            if (currentBuilder != null && currentBuilder.fonSdkRuntimeStateListener != null) {
                currentBuilder.fonSdkRuntimeStateListener.onException(new WifiException("WiFi disabled. Please checks WiFi interface"));
            }
        }
    }

    /**
     * Checks the GPS interface state and notify its error.
     *
     * @param application the application to get the Location system service.
     * @param forcing whether a disabled GPS is also reported through the Firehose service.
     */
    private void checkGpsState(@NonNull Application application, boolean forcing) {
        // Only the GPS provider is checked; a null LocationManager is treated as no error.
        LocationManager locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            FonLog.printError(logClass, logTag, "GPS disabled. Please checks GPS interface");
            // builder is read once here too, since destroy() may clear it from another thread such
            // as the getQoeAdvice worker.
            Builder currentBuilder = builder;
            if (currentBuilder != null && currentBuilder.fonSdkRuntimeStateListener != null) {
                currentBuilder.fonSdkRuntimeStateListener.onException(new GpsException("GPS disabled. Please checks GPS interface"));
            }
            // Only callers passing forcing true, which is startQoeAdvice, record the
            // qoe.location.disabled event.
            if (forcing && firehoseManager != null) {
                firehoseManager.saveData(firehoseManager.createFirehoseAnalytic("qoe.location.disabled", null, null, null));
            }
        }
    }

    /**
     * Builder of this class.
     */
    public static class Builder {
        /**
         * The three final fields are required and are validated by the FonSdkApiImpl constructor,
         * not by this builder.
         */
        private final Application application;
        private final AuthorizationCredentials authorizationCredentials;
        private final UserCredential userCredential;
        /**
         * Optional; when null, WiFi and GPS problems are only logged.
         */
        private FonSdkRuntimeStateListener fonSdkRuntimeStateListener;
        /**
         * Defaults to false, in which case the constructor installs no log listener and logTagName
         * is ignored.
         */
        private boolean isLogEnabled;
        /**
         * Used only when logging is enabled; null selects the default tag of FonLogImpl.
         */
        private String logTagName;
        /**
         * The three component classes are passed as given, possibly null, to the QoE, performance
         * and analytics managers.
         */
        private Class qoeClass;
        private Class performanceClass;
        private Class analyticsClass;

        /**
         * Creates a builder for this class.
         *
         * @param application The application.
         * @param authorizationCredentials the authorization credentials for the Fon services.
         * @param userCredential the user credentials for the authentication at Fon.
         */
        public Builder(@NonNull Application application,
                       @NonNull AuthorizationCredentials authorizationCredentials,
                       @NonNull UserCredential userCredential) {
            // Stored without checks; null or empty values are only caught when build() runs the
            // constructor.
            this.application = application;
            this.authorizationCredentials = authorizationCredentials;
            this.userCredential = userCredential;
        }

        /**
         * Adds a runtime state listener to notify the libraries errors.
         *
         * @param fonSdkRuntimeStateListener listener to add.
         *
         * @return this builder instance.
         */
        public Builder addRuntimeStateListener(FonSdkRuntimeStateListener fonSdkRuntimeStateListener) {
            // A second call replaces the previous listener; only one listener is kept.
            this.fonSdkRuntimeStateListener = fonSdkRuntimeStateListener;
            return this;
        }

        /**
         * Enables/disables the log listener.
         *
         * @param isLogEnabled a given enabled/disabled value for the log listener.
         *
         * @return this builder instance.
         */
        public Builder enableLogListener(boolean isLogEnabled) {
            // Takes effect only on the build() that creates the instance.
            this.isLogEnabled = isLogEnabled;
            return this;
        }

        /**
         * Sets a given log tag name.
         *
         * @param logTagName a given log tag name.
         *
         * @return this builder instance.
         */
        public Builder logTagName(String logTagName) {
            // Only read when enableLogListener(true) was set before build().
            this.logTagName = logTagName;
            return this;
        }

        /**
         * Sets a given {@link Class} for the QoE component.
         *
         * @param qoeClass a given {@link Class} for the QoE component.
         * @return this builder instance.
         */
        public Builder qoeClassName(Class qoeClass) {
            // Handed to the QoeManager constructor when the instance is first created.
            this.qoeClass = qoeClass;
            return this;
        }

        /**
         * Sets a given {@link Class} for the Performance component.
         *
         * @param performanceClass a given {@link Class} for the Performance component.
         * @return this builder instance.
         */
        public Builder performanceClassName(Class performanceClass) {
            // Handed to the PerformanceManager constructor when the instance is first created.
            this.performanceClass = performanceClass;
            return this;
        }

        /**
         * Sets a given {@link Class} for the Analytics component.
         *
         * @param analyticsClass a given {@link Class} for the Analytics component.
         * @return this builder instance.
         */
        public Builder analyticsClassName(Class analyticsClass) {
            // Handed to the AnalyticsManager constructor when the instance is first created.
            this.analyticsClass = analyticsClass;
            return this;
        }

        /**
         * Builds the Fon SDK and returns the instance of the communication API.
         *
         * @return the instance of the communication API.
         */
        public FonSdkApiImpl build() {
            // Returns the existing instance when one is alive, in which case none of this
            // builder's values are applied.
            return getOrCreateInstance(this);
        }
    }
}
