/*
 * Lazily created singleton that exposes the shared CommonJapi calls as Observables with RxUtil's
 * scheduler transformer applied. Each call rebuilds the API through RetrofitJclient, using
 * UrlManage's current host and InfiniteServiceJadapter's shared client, so a host change takes
 * effect on the next call.
 */
package com.galrolio.core.service.common;

import com.galrolio.core.entity.common.DynamicUrl;
import com.galrolio.core.entity.common.QiniuToken;
import com.galrolio.core.entity.home.BaseConfig;
import com.galrolio.core.http.adapter.InfiniteServiceJadapter;
import com.galrolio.core.http.retrofit.RetrofitJclient;
import com.galrolio.core.tools.RxUtil;
import com.galrolio.core.tools.UrlManage;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.OkHttpClient;

public class CommonJRepository {
    private static CommonJRepository instance;

    /**
     * Built per call, not cached in a field, so the base URL is always read fresh.
     */
    private CommonJapi getApi() {
        return RetrofitJclient.getInstance().getApiService(UrlManage.getInstance().getHostUrl(), CommonJapi.class, getOkHttpClient());
    }

    public static CommonJRepository getInstance() {
        if (instance == null) {
            instance = new CommonJRepository();
        }
        return instance;
    }
    private OkHttpClient getOkHttpClient(){
        return InfiniteServiceJadapter.getInstance().getOkHttpClient();
    }

    // 基础数据
    
    public Observable<BaseConfig> baseConfig(){
        return getApi().baseConfig()
            .compose(RxUtil.<BaseConfig>schedulersTransformer());
    }

    // 动态host列表
    
    public Observable<List<DynamicUrl>> getDynamicUrl(String hostUrl){
        // hostUrl is the full request URL and is not resolved against the current host.
        return getApi().getDynamicUrl(hostUrl)
            .compose(RxUtil.<List<DynamicUrl>>schedulersTransformer());
    }

    // 获取七牛token
    
    public Observable<QiniuToken> getQiniuToken(){
        return getApi().getQiniuToken()
            .compose(RxUtil.<QiniuToken>schedulersTransformer());
    }
}
