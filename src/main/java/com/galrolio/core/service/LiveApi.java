/*
 * Declares the live-room endpoints as a Retrofit interface. Each method is a form-encoded POST to
 * /appapi/, where the service query parameter picks the server action and each argument goes out
 * as the form field named in its @Field. LiveRepository gets the generated implementation from
 * RetrofitClient and wraps it. Six methods declare an HttpListResponse envelope and three a plain
 * HttpResponse. LiveRepository pairs each with the matching RxUtil transformer, so changing a
 * return type here also means changing the transformer there.
 */
package com.galrolio.core.service;

import com.galrolio.common.bean.UserBean;
import com.galrolio.core.entity.BarrageResult;
import com.galrolio.core.entity.CheckLive;
import com.galrolio.core.entity.EnteRoomResult;
import com.galrolio.core.entity.LiveBean;
import com.galrolio.core.entity.LiveEndInfo;
import com.galrolio.core.entity.LiveStatus;
import com.galrolio.core.http.response.HttpListResponse;
import com.galrolio.core.http.response.HttpResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LiveApi
{
    ///appapi/?service=Live.CheckLiveing
    @FormUrlEncoded
    @POST("/appapi/?service=Live.CheckLiveing")
    Observable<HttpListResponse<LiveStatus>> CheckLiveing(@Field("uid") String uid,
                                                          @Field("token") String token,
                                                          @Field("stream") String stream);


    ///appapi/?service=Live.SetPeak
    @FormUrlEncoded
    @POST("/appapi/?service=Live.SetPeak")
    Observable<HttpResponse<List<String>>> SetPeak(@Field("stream") String stream);



    /// appapi/?service=Live.SignOutWatchLive
    @FormUrlEncoded
    @POST("/appapi/?service=Live.SignOutWatchLive")
    Observable<HttpResponse<List<String>>> SignOutWatchLive(@Field("uid") String uid,
                                                            @Field("token") String token);

    /// appapi/?service=Live.checkLive
    @FormUrlEncoded
    @POST("/appapi/?service=Live.checkLive")
    Observable<HttpListResponse<CheckLive>> checkLive(@Field("uid") String uid,
                                                      @Field("token") String token,
                                                      @Field("liveuid") String liveuid,
                                                      @Field("stream") String stream);

    /// appapi/?service=Live.enterRoom
    @FormUrlEncoded
    @POST("/appapi/?service=Live.enterRoom")
    Observable<HttpListResponse<EnteRoomResult>> enterRoom(@Field("uid") String uid,
                                                           @Field("token") String token,
                                                           @Field("city") String city,
                                                           @Field("liveuid") String liveuid,
                                                           @Field("stream") String stream,
                                                           @Field("source") String source);

    /// appapi/?service=Live.getLiveInfo
    @FormUrlEncoded
    @POST("/appapi/?service=Live.getLiveInfo")
    Observable<HttpListResponse<LiveBean>> getLiveInfo(@Field("liveuid") String liveuid);

    /// appapi/?service=Live.getPop
    @FormUrlEncoded
    @POST("/appapi/?service=Live.getPop")
    Observable<HttpListResponse<UserBean>> getPop(@Field("uid") String uid,
                                                  @Field("token") String token,
                                                  @Field("touid") String touid,
                                                  @Field("liveuid") String liveuid);

    /// appapi/?service=Live.sendBarrage
    @FormUrlEncoded
    @POST("/appapi/?service=Live.sendBarrage")
    Observable<HttpListResponse<BarrageResult>> sendBarrage(@Field("uid") String uid,
                                                            @Field("token") String token,
                                                            @Field("liveuid") String liveuid,
                                                            @Field("stream") String stream,
                                                            @Field("giftid") String giftid,
                                                            @Field("giftcount") String giftcount,
                                                            @Field("content") String content);
    /// appapi/?service=Live.stopInfo
    @FormUrlEncoded
    @POST("/appapi/?service=Live.stopInfo")
    Observable<HttpResponse<LiveEndInfo>> stopInfo(@Field("stream") String stream);


}
