/*
 * Declares the Retrofit endpoints for user operations on the app server. Each method maps to a
 * POST whose service query parameter picks the server action, and most send their arguments as
 * form fields. UserRepository is the caller: it builds this interface through RetrofitClient and
 * unwraps each reply with an RxUtil transformer chosen by the wrapper type declared here. With
 * Retrofit's RxJava adapter, no request is made until the returned Observable is subscribed.
 */
package com.galrolio.core.service;

import com.galrolio.common.bean.UserBean;
import com.galrolio.core.entity.AttentResult;
import com.galrolio.core.entity.CheckBlack;
import com.galrolio.core.entity.MsgInfo;
import com.galrolio.core.entity.SearchUserBean;
import com.galrolio.core.entity.SetBlack;
import com.galrolio.core.entity.SettingBean;
import com.galrolio.core.entity.UploadAvatarResult;
import com.galrolio.core.entity.updateFieldResult;
import com.galrolio.core.http.response.HttpListResponse;
import com.galrolio.core.http.response.HttpResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Endpoints that return HttpListResponse are unwrapped in UserRepository into a single item. Those
 * that return an HttpResponse of a List are unwrapped into the whole list. Changing a wrapper type
 * here means changing the matching compose call there.
 */
public interface UserApi {

    @FormUrlEncoded
    @POST("/appapi/?service=User.CheckBlack")
    Observable<HttpListResponse<CheckBlack>> CheckBlack(@Field("uid") String uid,
                                                        @Field("touid") String touid);

    @FormUrlEncoded
    @POST("/appapi/?service=User.SetBlack")
    Observable<HttpListResponse<SetBlack>> SetBlack(@Field("uid") String uid,
                                                        @Field("touid") String touid);


    @FormUrlEncoded
    @POST("/appapi/?service=User.getBaseInfo")
    Observable<HttpListResponse<UserBean>> getBaseInfo(@Field("uid") String uid,
                                                    @Field("token") String token);




    /**
     * p is sent as the page number field and is passed through unchanged from the repository.
     */
    @FormUrlEncoded
    @POST("/appapi/?service=User.getFansList")
    Observable<HttpResponse<List<SearchUserBean>>> getFansList(@Field("uid") String uid,
                                                               @Field("touid") String touid,
                                                               @Field("p") int p);

    @FormUrlEncoded
    @POST("/appapi/?service=User.getFollowsList")
    Observable<HttpResponse<List<SearchUserBean>>> getFollowsList(@Field("uid") String uid,
                                                                  @Field("touid") String touid,
                                                                  @Field("p") int p);

    @FormUrlEncoded
    @POST("/appapi/?service=User.setAttent")
    Observable<HttpListResponse<AttentResult>> setAttent(@Field("uid") String uid,
                                                         @Field("token") String token,
                                                         @Field("touid") String touid);

    @POST("/appapi/?service=User.getPerSetting")
    Observable<HttpResponse<List<SettingBean>>> getPerSetting();


    @FormUrlEncoded
    @POST("/appapi/?service=User.getUserHome")
    Observable<HttpListResponse<UserBean>> getUserHome(@Field("uid") String uid,
                                                       @Field("touid") String touid,
                                                       @Field("token") String token);

    /**
     * It takes a prebuilt request body instead of form fields. UserRepository packs uid, token and
     * the image into a multipart form before calling it.
     */
    @POST("/appapi/?service=User.updateAvatar")
    Observable<HttpListResponse<UploadAvatarResult>> updateAvatar(@Body RequestBody user);

    @FormUrlEncoded
    @POST("/appapi/?service=User.updateFields")
    Observable<HttpListResponse<updateFieldResult>> updateFields(@Field("uid") String uid,
                                                               @Field("token") String token,
                                                               @Field("fields") String fields);

    /**
     * oldpass, pass and pass2 go to the server as given; nothing here compares pass with pass2.
     */
    @FormUrlEncoded
    @POST("/appapi/?service=User.updatePass")
    Observable<HttpListResponse<MsgInfo>> updatePass(@Field("uid") String uid,
                                                     @Field("token") String token,
                                                     @Field("oldpass") String oldpass,
                                                     @Field("pass") String pass,
                                                     @Field("pass2") String pass2);




}
