/*
 * Holds one process-wide SDK instance and a shared listener in static fields, and routes login and
 * logoff requests through them. getInstance must run first: it validates the application and
 * listener, stores the listener, and initializes logging and the connectivity API. login validates
 * its arguments and starts a login task that first checks internet access. logoff looks up the
 * logoff URL stored for the network's SSID and sends the request over Wi-Fi, or fails the callback
 * when no URL is found. After destroy, login and logoff only log an error until getInstance runs
 * again.
 */
package com.torsarix.wisprsdk.api;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.torsarix.connectivity.android.component.AndroidConnectivityAPI;
import com.torsarix.connectivity.android.model.NetworkInfo;
import com.torsarix.connectivity.android.util.api.Check;
import com.torsarix.connectivity.android.util.log.FonLog;
import com.torsarix.connectivity.android.util.log.FonLogManager;
import com.torsarix.wisprsdk.callback.WisprLoginResultCallback;
import com.torsarix.wisprsdk.callback.WisprLogoffResultCallback;
import com.torsarix.wisprsdk.enums.ExceptionErrors;
import com.torsarix.wisprsdk.exception.WisprLogoffException;
import com.torsarix.wisprsdk.model.UserCredential;
import com.torsarix.wisprsdk.wispr.WisprSDKListener;
import com.torsarix.wisprsdk.wispr.WisprLoginTask;
import com.torsarix.wisprsdk.wispr.WisprLogoffTask;
import com.torsarix.wisprsdk.wispr.WisprLogoffRequestCallback;
import com.torsarix.wisprsdk.wispr.WisprSessionConfig;

/**
 * WisprSDK API implementation, representing methods available for usage from the SDK
 */
public class WisprApiImpl implements WisprApi {

    private static final String LOG_TAG = "WISPR_API";
    private static final Class<WisprApiImpl> LOG_CLASS = WisprApiImpl.class;
    /**
     * Volatile because getInstance reads it outside the lock before deciding whether to
     * synchronize.
     */
    private static volatile WisprApiImpl sSoleInstance;
    /**
     * Set only after every argument check in getInstance has passed, so a null value with a
     * non-null instance means the last initialization did not finish.
     */
    private static WisprSDKListener mWisprSDKListener;

    private WisprApiImpl() {
        if (sSoleInstance != null) {
            FonLog.printError(LOG_CLASS, LOG_TAG, ExceptionErrors.PRIVATE_CONSTURCTOR_ERROR.toString());
        }
    }

    /**
     * WisprSdkListener has to be properly initialised,
     * It's methods have to be implemented.
     * No need to check for optional parameters inside
     * in this library.
     */
    private static void checkWisprSdkListener(final WisprSDKListener wisprSDKListener) {
        Check.requireNonNull(wisprSDKListener, "WisprSdkListener");
        // The listener's URL is evaluated here and again when the connectivity API is initialized,
        // so getInstance calls evaluateCheckInternetUrl twice.
        Check.requireNonNull(wisprSDKListener.evaluateCheckInternetUrl(), "WisprSdkListenerCheckUrlString");
    }

    /**
     * Both static fields are cleared together; calling it when nothing exists only logs
     * NEEDS_INSTANTIATION.
     */
    private static void destroyInstance() {
        if (sSoleInstance != null) {
            sSoleInstance = null;
            mWisprSDKListener = null;
        } else {
            FonLog.printError(LOG_CLASS, LOG_TAG, ExceptionErrors.NEEDS_INSTANTIATION.toString());
        }
    }

    /**
     * The arguments are used only when no instance exists yet, or when the call that made it
     * failed its checks. Later calls return the existing instance and ignore a different listener.
     */
    public static WisprApiImpl getInstance(@NonNull final Application application,
                                           @NonNull final WisprSDKListener wisprSDKListener) {
        if (sSoleInstance == null || mWisprSDKListener == null) {
            synchronized (WisprApiImpl.class) {
                if (sSoleInstance == null) {
                    // The instance is assigned before the argument checks below, so it already
                    // exists if one of those checks fails; the next call initializes it.
                    sSoleInstance = new WisprApiImpl();
                }
                // Initialize FONLog.
                FonLogManager.initialize(true);

                // These checks run after the logger is initialized, so anything they log goes
                // through an already configured logger.
                Check.requireNonNull(application, "Application Context");
                checkWisprSdkListener(wisprSDKListener);

                // Set static reference to listener, in order to to be used inside the library.
                mWisprSDKListener = wisprSDKListener;
                // Initialize Android Connectivity Api.
                AndroidConnectivityAPI.initialize(application, wisprSDKListener.evaluateCheckInternetUrl());
            }
        }
        return sSoleInstance;
    }

    @Override
    public void destroy() {
        // After this, login and logoff return without calling their callbacks, because they find
        // no instance.
        destroyInstance();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void login(@NonNull final Context context,
                      @NonNull final UserCredential userCredential,
                      @NonNull final NetworkInfo networkInfo,
                      @NonNull final WisprLoginResultCallback callback) {
        // Without an instance the caller's callback is never invoked; only an error is logged.
        if (sSoleInstance != null) {
            Check.requireNonNull(context, "Context");
            Check.requireNonNull(userCredential, "UserCredential");
            Check.requireNotEmpty(userCredential.getUsername(), "UserCredential->Username");
            Check.requireNotEmpty(userCredential.getPassword(), "UserCredential->Password");
            Check.requireNonNull(networkInfo, "NetworkInfo");
            Check.requireNonNull(callback, "LoginResultCallback");
            // Needed because an instance can exist with a null listener when an earlier
            // getInstance call failed its checks after creating the instance.
            checkWisprSdkListener(mWisprSDKListener);

            final WisprSessionConfig wisprSessionConfig = new WisprSessionConfig(context, mWisprSDKListener);
            // The caller's callback goes to the task, which reports the outcome; login itself
            // returns nothing.
            new WisprLoginTask(wisprSessionConfig.context,
                    userCredential,
                    wisprSessionConfig.sdkListener,
                    callback)
                    .checkInternetAccess(networkInfo, false);
        } else {
            FonLog.printError(LOG_CLASS, LOG_TAG, ExceptionErrors.NEEDS_INSTANTIATION.toString());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logoff(@NonNull final Context context,
                       @NonNull final NetworkInfo networkInfo,
                       @NonNull final WisprLogoffResultCallback callback) {
        if (sSoleInstance != null) {
            Check.requireNonNull(context, "Context");
            Check.requireNonNull(networkInfo, "NetworkInfo");
            Check.requireNonNull(callback, "WisprLogoffResultCallback");
            checkWisprSdkListener(mWisprSDKListener);

            final WisprSessionConfig wisprSessionConfig = new WisprSessionConfig(context, mWisprSDKListener);
            // The task is built from the context alone; its datasource supplies the stored logoff
            // URLs keyed by SSID.
            final WisprLogoffTask wisprLogoffTask = new WisprLogoffTask(wisprSessionConfig.context);

            // Get Wispr logoff url.
            String wisprLogoffUrl = null;
            // With no SSID the lookup is skipped, the URL stays null, and the failure branch below
            // runs.
            if (networkInfo.getSSID() != null) {
                wisprLogoffUrl = wisprLogoffTask.datasource.getLogoffUrl().get(networkInfo.getSSID());
            }

            // Start logoff request.
            if (wisprLogoffUrl != null) {
                // The caller's callback is wrapped together with the task, so the request's
                // outcome reaches onSuccess or onFailure through WisprLogoffRequestCallback.
                AndroidConnectivityAPI.performWisprRequestOnWifi(wisprLogoffUrl,
                        WisprSessionConfig.getHeaders(),
                        true,
                        new WisprLogoffRequestCallback(wisprLogoffTask, callback));
            } else {
                FonLog.printError(WisprLogoffTask.LOG_CLASS, "WISPR_LOGOFF", ExceptionErrors.WISPR_LOGOFF_URL_NOT_FOUND.toString());
                // This failure is reported directly on the calling thread, before logoff returns.
                callback.onFailure(new WisprLogoffException(ExceptionErrors.WISPR_LOGOFF_URL_NOT_FOUND.toString()));
            }
        } else {
            FonLog.printError(LOG_CLASS, LOG_TAG, ExceptionErrors.NEEDS_INSTANTIATION.toString());
        }
    }
}
