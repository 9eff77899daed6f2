/*
 * Reads HSP records and their VNP lists from the provisioning API. Each method builds a fresh
 * GSON-backed HspService through RetrofitFactory, using the provisioning base URL and one shared
 * token interceptor. The methods ending in 2 run synchronously and throw ProvisioningException on
 * I/O failure. getHspAsync enqueues the call and reports the result through a SimpleCallback.
 */
package com.torsarix.provisioningsdk.rest;

import android.support.annotation.NonNull;

import com.torsarix.provisioningsdk.api.ProvisioningApiImpl;
import com.torsarix.provisioningsdk.callback.SimpleCallback;
import com.torsarix.provisioningsdk.exception.ExceptionErrors;
import com.torsarix.provisioningsdk.exception.ProvisioningException;
import com.torsarix.provisioningsdk.interceptor.ProvisioningTokenInterceptor;
import com.torsarix.provisioningsdk.model.swagger.Hsp;
import com.torsarix.provisioningsdk.model.swagger.Vnp;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class HspClient {

    /**
     * Shared by all three methods rather than created per request.
     */
    private static ProvisioningTokenInterceptor apiInterceptor = new ProvisioningTokenInterceptor();

    /**
     * Get an HSP.
     *
     * @param hspId HSP id
     * @return A HSP.
     */
    public static Hsp getHsp2(@NonNull String hspId) throws ProvisioningException {
        HspService service = RetrofitFactory.createService(
                HspService.class,
                ProvisioningApiImpl.getInstance().getProvisioningBaseUrl(),
                apiInterceptor,
                RetrofitFactory.ConverterType.GSON);

        Call<Hsp> call = service.getHsp(hspId);
        try {
            // execute() blocks, and for a non-2xx status Retrofit gives a null body, so the caller
            // receives null instead of an exception.
            return call.execute().body();
        } catch (IOException e) {
            throw new ProvisioningException(e);
        }
    }

    public static void getHspAsync(@NonNull String hspId, @NonNull final SimpleCallback<Hsp, ProvisioningException> callback) {
        HspService service = RetrofitFactory.createService(
                HspService.class,
                ProvisioningApiImpl.getInstance().getProvisioningBaseUrl(),
                apiInterceptor,
                RetrofitFactory.ConverterType.GSON);

        // enqueue runs the request on OkHttp's dispatcher thread; on Android, Retrofit delivers
        // these callbacks on the main thread by default.
        service.getHsp(hspId).enqueue(new Callback<Hsp>() {
            @Override
            public void onResponse(@NonNull Call<Hsp> call, @NonNull Response<Hsp> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    // Only 401 is treated as an expired token; any other non-2xx status, for
                    // example 500, becomes a message formatted with that code.
                    if (response.code() == 401) {
                        callback.onError(new ProvisioningException(ExceptionErrors.OAUTH_EXPIRED.toString()));
                    } else {
                        callback.onError(new ProvisioningException(String.format(ExceptionErrors.SERVER_RESPONSE_CODE_WITHOUT_CAPTURE.toString(), response.code())));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Hsp> call, @NonNull Throwable t) {
                // Transport failures such as timeouts get the generic network message, and the
                // Throwable itself is not passed on.
                callback.onError(new ProvisioningException(ExceptionErrors.NETWORK_ERROR.toString()));
            }
        });
    }

    public static List<Vnp> getHspVnps2(@NonNull String hspId) throws ProvisioningException {
        HspService service = RetrofitFactory.createService(
                HspService.class,
                ProvisioningApiImpl.getInstance().getProvisioningBaseUrl(),
                apiInterceptor,
                RetrofitFactory.ConverterType.GSON);

        Call<List<Vnp>> call = service.getHspVnps(hspId);
        try {
            // As in getHsp2, a non-2xx status returns null rather than throwing.
            return call.execute().body();
        } catch (IOException e) {
            throw new ProvisioningException(e);
        }
    }

}
