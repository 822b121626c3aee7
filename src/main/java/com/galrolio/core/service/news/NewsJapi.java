/*
 * Declares the Retrofit contract for news: the category list, two paged article lists, a detail
 * fetch by id and comment posting. Every call is a POST whose reply is parsed into the declared
 * entity type, or left as a raw ResponseBody for the comment.
 */
package com.galrolio.core.service.news;

import com.galrolio.core.entity.news.News;
import com.galrolio.core.entity.news.NewsCategory;
import com.galrolio.core.entity.news.NewsDetail;
import com.galrolio.core.http.response.Page;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface NewsJapi {

    /**
     * 新闻列表分类查询
     * @return
     */
    @POST("user/news/select")
    Observable<List<NewsCategory>> getNewsCategories();

    /**
     * 获取新闻列表
     * @param categoryId
     * @return
     */
    @FormUrlEncoded
    @POST("user/news/selectAnalyse")
    Observable<Page<News>> getRecNews(@Field("categoryId") int categoryId , @Field("pageSize") int pageSize , @Field("pageNum") int pageNum);

    /**
     * 获取新闻列表
     * @param categoryId
     * @return
     */
    @FormUrlEncoded
    @POST("user/news/selectNewList")
    Observable<Page<News>> getNewsList(@Field("categoryId") int categoryId , @Field("pageSize") int pageSize , @Field("pageNum") int pageNum);

    /**
     * 新闻详情
     * @param analyseId 路径参数
     * @return
     */
    @POST("user/news/selectAnalyseDetail/{id}")
    Observable<NewsDetail> getNewsDetail(@Path("id") int analyseId);

    /**
     * 新闻评论
     * @param analyseId 新闻id
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("user/news/insertAnalyseCommend")
    Observable<ResponseBody> sendCommend(@Field("analyseId") int analyseId , @Field("content") String content);



}
