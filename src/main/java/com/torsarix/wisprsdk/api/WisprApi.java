/*
 * Declares the three operations the SDK offers: ending the SDK instance, logging in to a WISPr
 * hotspot with user credentials on a given network, and logging off from that network, with each
 * result reported through a callback.
 */
package com.torsarix.wisprsdk.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torsarix.connectivity.android.model.NetworkInfo;
import com.torsarix.wisprsdk.callback.WisprLoginResultCallback;
import com.torsarix.wisprsdk.callback.WisprLogoffResultCallback;
import com.torsarix.wisprsdk.model.UserCredential;

/**
 * WisprSDk API, representing what methods are available for usage from the SDK
 */
public interface WisprApi {

    void destroy();
    /**
     * Login outcomes come back through the callback as a result, an exception, or an
     * already-connected notice.
     */
    void login(@NonNull final Context context,
               @NonNull final UserCredential userCredential,
               @NonNull final NetworkInfo networkInfo,
               @NonNull final WisprLoginResultCallback callback);
    void logoff(@NonNull final Context context,
                @NonNull final NetworkInfo networkInfo,
                @NonNull final WisprLogoffResultCallback callback);
}
