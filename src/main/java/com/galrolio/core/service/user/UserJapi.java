/*
 * Declares the Retrofit contract for the signed-in user's data: profile read and update, feedback,
 * follow and fan lists, system messages and watch history. Form-encoded calls send their arguments
 * as named fields. readSysMsg puts its id in the URL path, and getUserInfo sends no body at all.
 */
package com.galrolio.core.service.user;

import com.galrolio.core.entity.login.User;
import com.galrolio.core.entity.user.Fans;
import com.galrolio.core.entity.user.SysMsg;
import com.galrolio.core.entity.user.WatchRecord;
import com.galrolio.core.http.response.Page;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Paged calls take pageNum and pageSize as separate fields and return a Page. Because sex is an
 * Integer, modifyUserInfo can be called with null, and Retrofit then leaves that field out of the
 * form instead of sending an empty value. categoryId is a String on both social lists; for
 * getFocusList, 1 selects followed users and 2 selects followed circles.
 */
public interface UserJapi {

    /**
     * 获取用户信息
     * @return
     */
    @POST("user/userset/userInfo")
    Observable<User> getUserInfo();


    /**
     * 信息修改
     * @param avatar 头像
     * @param nickname  昵称
     * @param picture   封面
     * @param sex   性别
     * @param signature 签名
     * @return
     */
    @FormUrlEncoded
    @POST("user/userset/updUserInfo")
    Observable<ResponseBody> modifyUserInfo(@Field("avatar") String avatar
            , @Field("nickname") String nickname
            , @Field("picture") String picture
            , @Field("sex") Integer sex
            , @Field("signature") String signature);


    /**
     * 提交用户反馈
     * @param content
     * @param model
     * @param osVersion
     * @param picture
     * @return
     */
    @FormUrlEncoded
    @POST("user/userFeedbackH5/addUserFeedback")
    Observable<ResponseBody> addUserFeedback(@Field("content") String content
            , @Field("model") String model
            , @Field("osVersion") String osVersion
            , @Field("picture") String picture);

    /**
     * 获取我的关注
     * @param categoryId 1关注用户 2关注圈子
     * @return
     */
    @FormUrlEncoded
    @POST("user/mysocial/getFocusList")
    Observable<Page<Fans>> getFocusList(@Field("categoryId") String categoryId, @Field("pageNum") int pageNum , @Field("pageSize") int pageSize);

    /**
     * 我的粉丝
     * @param categoryId
     * @return
     */
    @FormUrlEncoded
    @POST("user/mysocial/getFansList")
    Observable<Page<Fans>> getFansList(@Field("categoryId") String categoryId, @Field("pageNum") int pageNum , @Field("pageSize") int pageSize);

    /**
     * 系统消息
     * @return
     */
    @FormUrlEncoded
    @POST("user/message/pageList")
    Observable<Page<SysMsg>> getSysMsg(@Field("pageNum") int pageNum , @Field("pageSize") int pageSize);

    /**
     * 阅读消息
     * @return
     */
    @POST("user/message/read/{id}")
    Observable<ResponseBody> readSysMsg(@Path("id") int id);

    /**
     * 观看记录
     * @return
     */
    @FormUrlEncoded
    @POST("user/userset/seeLive")
    Observable<Page<WatchRecord>> seeLive(@Field("pageNum") int pageNum , @Field("pageSize") int pageSize);
}
