/*
 * Retrofit declaration of the app's common endpoints: home channels, activities, config, guide,
 * hot and recommended lists, class lives, messages, search and an upload token. All but
 * getDynamicUrl are POSTs to /appapi/, with the server action named in the service query
 * parameter, and those that send fields form-encode them. Responses arrive wrapped in HttpResponse
 * or HttpListResponse, which CommonRepository unwraps. getDynamicUrl is the one GET, and its full
 * address is supplied at call time.
 */
package com.galrolio.core.service;

import com.galrolio.common.bean.ChannelBean;
import com.galrolio.common.bean.DynamicUrl;
import com.galrolio.common.bean.VerConfig;
import com.galrolio.core.entity.ActivtiyBean;
import com.galrolio.core.entity.ConfigBean;
import com.galrolio.core.entity.Guide;
import com.galrolio.core.entity.HomeHot;
import com.galrolio.core.entity.HotRecscreen;
import com.galrolio.core.entity.LiveBean;
import com.galrolio.core.entity.QiniuToken;
import com.galrolio.core.entity.SearchUserBean;
import com.galrolio.core.entity.SystemMessageBean;
import com.galrolio.core.http.response.HttpListResponse;
import com.galrolio.core.http.response.HttpResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CommonApi {
    /**
     * Each path begins with a slash, so Retrofit resolves it from the root of the base URL and
     * drops any path segment the base URL carries.
     */
    @FormUrlEncoded
    @POST("/appapi/?service=Home.Channelconfig")
    Observable<HttpResponse<List<ChannelBean>>> Channelconfig(@Field("channel") String channel, @Field("tip") String tip);

    @FormUrlEncoded
    @POST("/appapi/?service=Activities.GetActivities")
    Observable<HttpResponse<List<ActivtiyBean>>> GetActivities(@Field("device") int device, @Field("type") int type, @Field("p") int p);

    @FormUrlEncoded
    @POST("/appapi/?service=Activities.GetActivitiesDetail")
    Observable<HttpResponse<ActivtiyBean>> GetActivitiesDetail(@Field("id") int id, @Field("device") int device);

    @POST("/appapi/?service=Home.GetConfig")
    Observable<HttpListResponse<ConfigBean>> GetConfig();

    @POST("/appapi/?service=Guide.GetGuide")
    Observable<HttpListResponse<Guide>> GetGuide();

    @FormUrlEncoded
    @POST("/appapi/?service=Home.GetHotRecscreen")
    Observable<HttpResponse<HotRecscreen>> GetHotRecscreen(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("/appapi/?service=Home.GetRecommendLiveList")
    Observable<HttpResponse<List<SearchUserBean>>> GetRecommendLiveList(@Field("p") int p);

    @FormUrlEncoded
    @POST("/appapi/?service=Home.IosVerlConfig")
    Observable<HttpListResponse<VerConfig>> IosVerlConfig(@Field("channel") String channel, @Field("version") String version);

    @FormUrlEncoded
    @POST("/appapi/?service=Home.getClassLive")
    Observable<HttpResponse<List<LiveBean>>> getClassLive(@Field("liveclassid") int liveclassid, @Field("p") int p);

    @GET()
    Observable<List<DynamicUrl>> getDynamicUrl(@Url String url);

    @FormUrlEncoded
    @POST("/appapi/?service=Home.getHot")
    Observable<HttpListResponse<HomeHot>> getHot(@Field("p") int p);

    @FormUrlEncoded
    @POST("/appapi/?service=Message.GetList")
    Observable<HttpResponse<List<SystemMessageBean>>> getMessageList(@Field("uid") String uid, @Field("token") String token, @Field("p") int p);

    /**
     * Returns one QiniuToken inside the list-style envelope, with uid and token sent as form
     * fields in the body.
     */
    @FormUrlEncoded
    @POST("/appapi/?service=Video.getQiniuToken")
    Observable<HttpListResponse<QiniuToken>> getQiniuToken(@Field("uid") String uid, @Field("token") String token);

    @FormUrlEncoded
    @POST("/appapi/?service=Home.search")
    Observable<HttpResponse<List<SearchUserBean>>> search(@Field("key") String key, @Field("p") int p);
}
