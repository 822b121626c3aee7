/*
 * Shared holder of a default OkHttp client with 60-second connect and read timeouts, the
 * SslSocketFactory settings and a logging interceptor, built once in the constructor.
 * getApiService wraps that client, or one passed in, in a new Retrofit with Gson and RxJava 3
 * support.
 */
package com.galrolio.core.http.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitJclient {
    private static RetrofitJclient instance;
    //连接超时时间
    private static final int CONNECT_TIMEOUT = 60;

    protected OkHttpClient okHttpClient;

    private RetrofitJclient() {
        initOkHttp();
    }

    public static RetrofitJclient getInstance() {

        // The lock is taken on every call, so only one instance is ever built even when several
        // threads call at the same time.
        synchronized (RetrofitJclient.class) {
            if (instance == null) {
                instance = new RetrofitJclient();
            }
        }
        return instance;
    }

    private void initOkHttp() {
        SslSocketFactory.SSLParams sslParams = SslSocketFactory.getSslSocketFactory();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                .addInterceptor(new HttpLoggingInterceptor());
        okHttpClient = httpClient.build();
    }


    /**
     * 使用默认的OkHttpClient创建接口服务
     */
    public <T> T getApiService(String API_SERVER_URL, Class<T> clazz) {
        return getApiService(API_SERVER_URL, clazz, null);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Only services created after this call use the new client; services already made keep the
     * client they were built with.
     */
    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public <T> T getApiService(String API_SERVER_URL, Class<T> clazz, OkHttpClient mokHttpClient) {
        // A null client falls back to the shared default; a client from InfiniteServiceJadapter
        // can be passed instead to send its headers.
        OkHttpClient httpClient = mokHttpClient == null ? okHttpClient : mokHttpClient;
        // A new Retrofit is built on each call, and Retrofit requires the base URL to end with a
        // slash, throwing otherwise.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API_SERVER_URL)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        return retrofit.create(clazz);
    }
}
