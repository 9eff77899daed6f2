/*
 * Builds Retrofit service proxies for the SDK's REST clients. Each call to createService or
 * createOauthService creates a new Retrofit.Builder with either a Gson or a scalars converter and
 * a new OkHttpClient with fixed timeouts and one interceptor. It then returns the generated
 * implementation of the requested interface. Nothing is cached between calls, so every request
 * method in the clients builds its own HTTP stack.
 */
package com.torsarix.provisioningsdk.rest;

import android.util.Log;

import com.torsarix.provisioningsdk.interceptor.BasicAuthInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitFactory {

    private static final String logTag = "com.torsarix.provisioningsdk.rest.d";
    private static final Class logClass = RetrofitFactory.class;
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

    /**
     * Both converter branches attach a BasicAuthInterceptor built from username and password; only
     * the converter differs.
     */
    public static OauthService createOauthService(String username, String password, String url, ConverterType type) {
        Retrofit.Builder builder;
        BasicAuthInterceptor interceptor;
        if (type.equals(ConverterType.GSON)) {
            builder = gsonBuilder(url);
            interceptor = new BasicAuthInterceptor(username, password);
        } else {
            builder = scalarsBuilder(url);
            interceptor = new BasicAuthInterceptor(username, password);
        }
        OkHttpClient httpClient = createHttpClient(interceptor);
        Retrofit retrofit = builder.client(httpClient).build();
        return retrofit.create(OauthService.class);
    }

    /**
     * The caller supplies the interceptor, which is how each client attaches its own token
     * handling; any type other than GSON selects the scalars converter.
     */
    public static <S> S createService(Class<S> serviceClass, String url, Interceptor interceptor, ConverterType type) {
        Retrofit.Builder builder;
        if (type.equals(ConverterType.GSON)) {
            builder = gsonBuilder(url);
        } else {
            builder = scalarsBuilder(url);
        }
        OkHttpClient httpClient = createHttpClient(interceptor);
        Retrofit retrofit = builder.client(httpClient).build();
        return retrofit.create(serviceClass);
    }

    private static OkHttpClient createHttpClient(okhttp3.Interceptor interceptor) {
        // A connect may take up to 8 seconds and each read or write up to 5. A synchronous
        // execute() against a stalled server therefore fails with an IOException after those
        // limits instead of waiting indefinitely.
        return new OkHttpClient.Builder()
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .connectTimeout(8, TimeUnit.SECONDS)
                .build();
    }

    /**
     * baseUrl throws IllegalArgumentException for an unparseable URL or one whose path lacks a
     * trailing slash. That exception is caught here, logged and thrown again to the caller.
     */
    private static Retrofit.Builder gsonBuilder(String url) {
        try {
            return new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create());

        } catch (Exception e) {
            android.util.Log.e(logTag, "##########################################", e);
            throw e;
        }
    }

    /**
     * The scalars converter handles String and primitive bodies; ResponseBody return types need no
     * converter at all.
     */
    private static Retrofit.Builder scalarsBuilder(String url) {
        try {
            return new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(ScalarsConverterFactory.create());

        } catch (Exception e) {
            android.util.Log.e(logTag, "##########################################", e);
            throw e;
        }
    }

    public enum ConverterType {
        GSON, SCALAR
    }
}
