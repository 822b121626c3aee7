/*
 * Shared IServiceAdapter that builds an OkHttp client with 15-second connect and read timeouts,
 * the SslSocketFactory settings and an AddHeaderJinterceptor. getInfiniteHeader assembles the
 * header map, with addToken picking the Authorization value. getOkHttpClient builds the client on
 * first use and reuses it, so the headers stay fixed until refreshHeaders builds a new client.
 */
package com.galrolio.core.http.adapter;

import android.text.TextUtils;

import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.utils.VersionUtil;
import com.galrolio.core.entity.login.UserInfo;
import com.galrolio.core.http.retrofit.SslSocketFactory;
import com.galrolio.core.tools.AppManager;
import com.galrolio.core.tools.LogUtil;
import com.galrolio.core.tools.PhoneUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class InfiniteServiceJadapter implements IServiceAdapter {
    private static InfiniteServiceJadapter INSTANCE;
    private OkHttpClient infiniteOkHttpClient;

    private static final int TIME_OUT = 15;

    private InfiniteServiceJadapter() {

    }

    private void addToken(Map<String, String> headers) {
        // Sent as the Authorization value when no usable token is found.
        String token = "no";
        // A non-null user info chooses the user token even when a visitor exists; an empty user
        // token keeps the default and does not fall back to the visitor token.
        if (CommonAppConfig.getInstance().getUserInfo() != null) {
            if (!TextUtils.isEmpty(CommonAppConfig.getInstance().getToken())) {
                token = CommonAppConfig.getInstance().getToken();
            }
        } else {
            //游客token
            final UserInfo visitorInfo = CommonAppConfig.getInstance().getVisitorInfo();
            if (visitorInfo != null && !TextUtils.isEmpty(visitorInfo.getToken())) {
                token = visitorInfo.getToken();
            }
        }
        if (headers != null) {
            headers.put("Authorization", token);
        }
        // 不在日志中输出真实 token
        LogUtil.d("***" + ("no".equals(token) ? token : "<hidden>") + "***");
    }


    public static InfiniteServiceJadapter getInstance() {
        // Created on the first call and reused afterwards.
        if (INSTANCE == null) {
            INSTANCE = new InfiniteServiceJadapter();
        }
        return INSTANCE;
    }


    public OkHttpClient buildInfiniteHttpClient() {
        SslSocketFactory.SSLParams sslParams = SslSocketFactory.getSslSocketFactory();
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                .addInterceptor(new AddHeaderJinterceptor(getInfiniteHeader()));
        return httpClient.build();
    }


    /**
     * 获取全局请求需要的header参数。
     *
     * @return headers
     */
    public Map<String, String> getInfiniteHeader() {
        // All values are read at call time, so each new map reflects the current token, channel
        // and version.
        Map<String, String> headers = new HashMap<>(16);
        headers.put("Connection", "keep-alive");
        headers.put("Content-Type", "application/json;charset=UTF-8");
        addToken(headers);
        headers.put("channel", CommonAppConfig.getInstance().getChannel());
        headers.put("uuid", PhoneUtil.getUniqueID(AppManager.getsApplication()));
        headers.put("version", VersionUtil.getVersion());
        headers.put("device", "Android");
        return headers;
    }


    @Override
    public OkHttpClient getOkHttpClient() {
        return infiniteOkHttpClient != null ? infiniteOkHttpClient : (infiniteOkHttpClient = buildInfiniteHttpClient());
    }


    /**
     * Call this after the token or other header values change, because the current client's
     * interceptor keeps the map it was built with; the previous client is simply replaced.
     */
    @Override
    public void refreshHeaders() {
        infiniteOkHttpClient = buildInfiniteHttpClient();
    }


}
