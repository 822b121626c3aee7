/*
 * Retrofit declarations for the shared config, host list and upload token endpoints, each
 * returning an RxJava Observable of the parsed body.
 */
package com.galrolio.core.service.common;

import com.galrolio.core.entity.common.DynamicUrl;
import com.galrolio.core.entity.common.QiniuToken;
import com.galrolio.core.entity.home.BaseConfig;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CommonJapi {

    @POST("user/home/baseConfig")
    
    Observable<BaseConfig> baseConfig();

    @GET()
    Observable<List<DynamicUrl>> getDynamicUrl(@Url String hostUrl);

    @POST("user/common/upload/token")
    
    Observable<QiniuToken> getQiniuToken();
}
