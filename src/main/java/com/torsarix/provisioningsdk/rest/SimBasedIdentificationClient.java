/*
 * Creates and validates MSISDN-based users against the provisioning API. Both methods build a
 * GSON-backed SimBasedIdentificationService with the provisioning base URL and a shared token
 * interceptor, then enqueue the request. The outcome goes to a SimpleCallback: success, 401 as
 * expired OAuth, other statuses as a formatted code message, and transport failures as a network
 * error.
 */
package com.torsarix.provisioningsdk.rest;

import android.support.annotation.NonNull;

import com.torsarix.provisioningsdk.api.ProvisioningApiImpl;
import com.torsarix.provisioningsdk.callback.SimpleCallback;
import com.torsarix.provisioningsdk.exception.ExceptionErrors;
import com.torsarix.provisioningsdk.exception.SimBasedIdentificationException;
import com.torsarix.provisioningsdk.interceptor.ProvisioningTokenInterceptor;
import com.torsarix.provisioningsdk.model.swagger.SimBasedIdentification;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Client for creating and/or validating new users.
 */
@Deprecated
public final class SimBasedIdentificationClient {

    /**
     * One instance serves both methods.
     */
    private static ProvisioningTokenInterceptor apiInterceptor = new ProvisioningTokenInterceptor();

    /**
     * Create a new user.
     *
     * @param identification SimBasedIdentification object
     */
    public static void createUser(@NonNull SimBasedIdentification identification, @NonNull final SimpleCallback<Void, SimBasedIdentificationException> callback) {
        SimBasedIdentificationService service = RetrofitFactory.createService(
                SimBasedIdentificationService.class,
                ProvisioningApiImpl.getInstance().getProvisioningBaseUrl(),
                apiInterceptor,
                RetrofitFactory.ConverterType.GSON);
        // The response body is ignored here; success is reported with a null value, matching the
        // Void callback type.
        service.postCreateUser(identification).enqueue(new Callback<SimBasedIdentification>() {
            @Override
            public void onResponse(Call<SimBasedIdentification> call, Response<SimBasedIdentification> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(null);
                } else {
                    // For example, a 403 becomes a message formatted with 403, while only 401 maps
                    // to the expired-token error.
                    if (response.code() == 401) {
                        callback.onError(new SimBasedIdentificationException(ExceptionErrors.OAUTH_EXPIRED.toString()));
                    } else {
                        callback.onError(new SimBasedIdentificationException(String.format(ExceptionErrors.SERVER_RESPONSE_CODE_WITHOUT_CAPTURE.toString(), response.code())));
                    }
                }
            }

            @Override
            public void onFailure(Call<SimBasedIdentification> call, Throwable t) {
                // The Throwable is dropped, so callers cannot tell a timeout from another I/O
                // failure.
                callback.onError(new SimBasedIdentificationException(ExceptionErrors.NETWORK_ERROR.toString()));
            }
        });
    }

    /**
     * Validate a user with MSISDN.
     *
     * @param identification SimBasedIdentification object
     */
    public static void validateUser(@NonNull SimBasedIdentification identification, @NonNull final SimpleCallback<SimBasedIdentification, SimBasedIdentificationException> callback) {
        SimBasedIdentificationService service = RetrofitFactory.createService(
                SimBasedIdentificationService.class,
                ProvisioningApiImpl.getInstance().getProvisioningBaseUrl(),
                apiInterceptor,
                RetrofitFactory.ConverterType.GSON);
        // The identification's id fills the path and the whole object is sent as the PUT body; a
        // null id makes Retrofit reject the path parameter.
        service.putValidateUser(identification.getId(), identification).enqueue(new Callback<SimBasedIdentification>() {
            @Override
            public void onResponse(Call<SimBasedIdentification> call, Response<SimBasedIdentification> response) {
                if (response.isSuccessful()) {
                    // Unlike createUser, the returned identification is passed on, and it is null
                    // if the 2xx response had no body.
                    callback.onSuccess(response.body());
                } else {
                    if (response.code() == 401) {
                        callback.onError(new SimBasedIdentificationException(ExceptionErrors.OAUTH_EXPIRED.toString()));
                    } else {
                        callback.onError(new SimBasedIdentificationException(String.format(ExceptionErrors.SERVER_RESPONSE_CODE_WITHOUT_CAPTURE.toString(), response.code())));
                    }
                }
            }

            @Override
            public void onFailure(Call<SimBasedIdentification> call, Throwable t) {
                callback.onError(new SimBasedIdentificationException(ExceptionErrors.NETWORK_ERROR.toString()));
            }
        });
    }
}
