/*
 * Holds one shared default OkHttpClient and builds Retrofit service proxies from it. getInstance
 * lazily creates the single instance under a class lock, and its constructor builds the client
 * with 60-second timeouts and a logging interceptor. getApiService builds a new Retrofit on every
 * call, with a Gson converter and an RxJava3 call adapter. It uses the client the caller supplies,
 * or the shared one when none is given.
 */
package com.galrolio.core.http.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static RetrofitClient instance;

    protected OkHttpClient okHttpClient;

    private static final int CONNECT_TIMEOUT = 60;

    private RetrofitClient() {
        initOkHttp();
    }

    public static RetrofitClient getInstance() {
        synchronized (RetrofitClient.class) {
            if (instance == null) {
                instance = new RetrofitClient();
            }
        }
        return instance;
    }

    private void initOkHttp() {
        SslSocketFactory.SSLParams sslParams = SslSocketFactory.getSslSocketFactory();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                .addInterceptor(new HttpLoggingInterceptor());

        okHttpClient = builder.build();
    }

    public <T> T getApiService(String baseUrl, Class<T> clazz) {
        return getApiService(baseUrl, clazz, null);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Replaces the default for later getApiService calls that pass no client; proxies already
     * created keep the client they were built with.
     */
    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public <T> T getApiService(String baseUrl, Class<T> clazz, OkHttpClient okHttpClient) {
        // CommonRepository, for example, passes InfiniteServiceAdapter's client here, so its calls
        // bypass the 60-second default.
        OkHttpClient httpClient = (okHttpClient == null) ? this.okHttpClient : okHttpClient;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        return retrofit.create(clazz);
    }
}
