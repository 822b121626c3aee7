package com.galrolio.core.service;

import com.galrolio.core.entity.Comment;
import com.galrolio.core.entity.NewInfoList;
import com.galrolio.core.entity.NewsInfo;
import com.galrolio.core.entity.NewsLabel;
import com.galrolio.core.http.response.HttpResponse;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit endpoints for news, all form-encoded POSTs to one path with the service named in the
 * query string. ReplyComment takes commentid as an int.
 */
public interface NewsApi
{

    //appapi/?service=News.GetNewsInfo
    @FormUrlEncoded
    @POST("/appapi/?service=News.GetNewsInfo")
    Observable<HttpResponse<NewsInfo>> GetNewsInfo(@Field("contentid") int contentid);

     ///appapi/?service=News.GetNewsLabels
    @FormUrlEncoded
    @POST("/appapi/?service=News.GetNewsLabels")
    Observable<HttpResponse<NewsLabel>> GetNewsLabels(@Field("p") int p);

    ///appapi/?service=News.GetNewslist
    @FormUrlEncoded
    @POST("/appapi/?service=News.GetNewslist")
    Observable<HttpResponse<NewInfoList>> GetNewslist(@Field("pid") String pid,
                                                      @Field("recommend") int recommend,
                                                      @Field("limit") int limit,
                                                      @Field("p") int p);


    ///appapi/?service=News.ReplyComment
    @FormUrlEncoded
    @POST("/appapi/?service=News.ReplyComment")
    Observable<HttpResponse<Comment>> ReplyComment(@Field("uid") String uid,
                                                   @Field("token") String token,
                                                   @Field("commentid") int commentid,
                                                   @Field("content") String content);
}
