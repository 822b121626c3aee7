/*
 * Declares the Retrofit endpoints for a live room. enterLive and getAnchorInfo put the live ID
 * into the URL path and send no body, while the report and follow calls send form fields and
 * return the raw ResponseBody, leaving the caller to read it.
 */
package com.galrolio.core.service.live;

import com.galrolio.core.entity.live.AnchorInfo;
import com.galrolio.core.entity.live.LiveInfo;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface LiveJapi {
    //进入房间
    @POST("user/mylive/enterLive/{liveId}")
    Observable<LiveInfo> enterLive(@Path("liveId") String liveId);

    //举报
    @FormUrlEncoded
    @POST("user/report/add")
    Observable<ResponseBody> addReport(@Field("toUid") String toUid,
                                       @Field("type") int type,
                                       @Field("content") String content);



    //获取主播信息
    @POST("user/live/anchorInfo/{liveId}")
    Observable<AnchorInfo> getAnchorInfo(@Path("liveId") String liveId);


    //关注/取消关注
    @FormUrlEncoded
    @POST("user/live/attention")
    Observable<ResponseBody> setAttention(
                               @Field("type") int type,
                                @Field("username") String username);
}
