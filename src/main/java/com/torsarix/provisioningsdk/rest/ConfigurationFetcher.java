/*
 * Downloads a client's configuration as raw text. fetchConfiguration builds a service through
 * RetrofitFactory against the configuration base URL held by ProvisioningApiImpl, runs the request
 * synchronously on the calling thread, and returns the body as a string. A non-2xx status, an
 * empty body or an I/O error is logged and returns null rather than throwing.
 */
package com.torsarix.provisioningsdk.rest;

import com.torsarix.connectivity.android.util.log.FonLog;
import com.torsarix.provisioningsdk.api.ProvisioningApiImpl;
import com.torsarix.provisioningsdk.exception.ExceptionErrors;
import com.torsarix.provisioningsdk.interceptor.ConfigurationTokenInterceptor;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class ConfigurationFetcher {

    private static final Class logClass = ConfigurationFetcher.class;
    /**
     * One interceptor instance is shared by every request this class makes.
     */
    private static ConfigurationTokenInterceptor sInterceptor = new ConfigurationTokenInterceptor();

    private ConfigurationFetcher() {
    }

    public static String fetchConfiguration(String clientId) {
        String config = null;
        ConfigurationService service = RetrofitFactory.createService(
                ConfigurationService.class,
                ProvisioningApiImpl.getInstance().getConfigurationBaseUrl(),
                sInterceptor,
                RetrofitFactory.ConverterType.SCALAR);
        if (service != null) {
            Call<ResponseBody> call = service.getConfiguration(clientId);
            try {
                // execute() blocks until the response arrives or one of the timeouts set in
                // RetrofitFactory expires.
                Response response = call.execute();
                if (response.isSuccessful() && response.body() != null) {
                    // string() reads the whole body into memory at once.
                    config = ((ResponseBody)response.body()).string();
                } else {
                    FonLog.printDebug(logClass, "CONFIG_SVC", response.code() + " code -  " + ExceptionErrors.CONFIGURATION_ERROR.toString());
                }
            } catch (IOException e) {
                FonLog.printError(logClass, "CONFIG_SVC", ExceptionErrors.CONFIGURATION_ERROR.toString(), e);
            }
        }
        return config;
    }

}
