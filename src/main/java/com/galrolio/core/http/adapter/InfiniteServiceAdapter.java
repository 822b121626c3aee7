/*
 * Builds and caches the OkHttpClient that carries the app's identifying headers. getOkHttpClient
 * creates the client on first use and returns that same instance afterwards, while refreshHeaders
 * always builds a replacement. Header values are read from app config and device state only when a
 * client is built. Code that changes those values must therefore call refreshHeaders before
 * requests will send the new ones.
 */
package com.galrolio.core.http.adapter;

import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.utils.VersionUtil;
import com.galrolio.core.http.retrofit.SslSocketFactory;
import com.galrolio.core.tools.AppManager;
import com.galrolio.core.tools.PhoneUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class InfiniteServiceAdapter implements IServiceAdapter {
    private static InfiniteServiceAdapter INSTANCE;

    private InfiniteServiceAdapter() {

    }

    /**
     * Connect and read timeout in seconds, shorter than the 60 used by RetrofitClient's default
     * client.
     */
    private static final int TIME_OUT = 15;

    public static InfiniteServiceAdapter getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new InfiniteServiceAdapter();
        }
        return INSTANCE;
    }

    private OkHttpClient infiniteOkHttpClient;

    public OkHttpClient buildInfiniteHttpClient() {
        SslSocketFactory.SSLParams sslParams = SslSocketFactory.getSslSocketFactory();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                .addInterceptor(new AddHeaderInterceptor(getInfiniteHeader()));
        return builder.build();
    }


    /**
     * A new map is built on each call, and the interceptor keeps that snapshot, so its values stay
     * fixed for the life of the client built with it.
     */
    public Map<String, String> getInfiniteHeader() {
        Map<String, String> map = new HashMap<>();
        map.put("Connection", "keep-alive");
        map.put("channel", CommonAppConfig.getInstance().getChannel());
        map.put("uuid", PhoneUtil.getUniqueID(AppManager.getsApplication()));
        map.put("version", VersionUtil.getVersion());
        map.put("source", "android");
        map.put("referer", CommonAppConfig.HOST);
        return map;
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        if (infiniteOkHttpClient != null) return infiniteOkHttpClient;
        return infiniteOkHttpClient = buildInfiniteHttpClient();
    }

    @Override
    public void refreshHeaders() {
        infiniteOkHttpClient = buildInfiniteHttpClient();
    }

}
