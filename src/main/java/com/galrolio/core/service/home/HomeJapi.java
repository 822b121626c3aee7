/*
 * Declares the Retrofit endpoints for the home screen, each a POST to a path under the host URL
 * that emits the parsed response through an RxJava Observable. The paged calls send their
 * arguments as form fields, but the order differs between methods: getHot and getClassLive take
 * pageSize before pageNum, while getRecommendAnchor, search and getMatchList take pageNum first.
 * getHotRecscreen sends no fields, so it has no form encoding, and getMatchList returns a plain
 * List instead of a Page.
 */
package com.galrolio.core.service.home;

import com.galrolio.core.entity.home.Live;
import com.galrolio.core.entity.home.SearchResult;
import com.galrolio.core.entity.match.Match;
import com.galrolio.core.http.response.Page;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HomeJapi {
    //获取热门分区数据
    @POST("user/home/getHotRecscreen")
    Observable<List<Live>> getHotRecscreen();

    //获取热门列表数据
    @FormUrlEncoded
    @POST("user/home/getHot")
    Observable<Page<Live>> getHot(@Field("pageSize") int pageSize,
                                  @Field("pageNum") int pageNum);

    //获取推荐标签下的主播列表
    @FormUrlEncoded
    @POST("user/home/getRecommendAnchor")
    Observable<Page<Live>> getRecommendAnchor(@Field("pageNum") int pageNum,
                                              @Field("pageSize") int pageSize);


    //通过分区ID获取主播列表
    @FormUrlEncoded
    @POST("user/home/getClassLive")
    Observable<Page<Live>> getClassLive(@Field("type") int type,@Field("pageSize") int pageSize, @Field("pageNum") int pageNum);


    //搜索
    @FormUrlEncoded
    @POST("user/home/search")
    Observable<Page<SearchResult>> search(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize,
                                    @Field("params") String params);


    //比赛列表
    @FormUrlEncoded
    @POST("user/home/getMatchList")
    Observable<List<Match>> getMatchList( @Field("type")int  type,@Field("pageNum") int pageNum,  @Field("pageSize") int pageSize);


}
