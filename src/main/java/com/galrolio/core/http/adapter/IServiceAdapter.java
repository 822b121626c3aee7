package com.galrolio.core.http.adapter;

import okhttp3.OkHttpClient;

/**

 * 适配器类，
 */
public interface IServiceAdapter {

    /**
     * okhttp 相关配置
     */
    OkHttpClient getOkHttpClient();

    /**
     * header 刷新
     */
    void refreshHeaders();
}
