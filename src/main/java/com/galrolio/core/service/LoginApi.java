/*
 * Declares the login and registration endpoints as a Retrofit interface. Each is a form-encoded
 * POST to /appapi/, with the server action chosen by the service query parameter. LoginRepository
 * gets the generated implementation from RetrofitClient, adds the fixed source values and the
 * request signs, and unwraps each reply. Only userLogin declares an HttpListResponse envelope. The
 * others use HttpResponse holding a VisitorUserBean, a String or a List<String>, and
 * LoginRepository picks its transformer to match.
 */
package com.galrolio.core.service;

import com.galrolio.common.bean.VisitorUserBean;
import com.galrolio.core.entity.LoginResult;
import com.galrolio.core.http.response.HttpListResponse;
import com.galrolio.core.http.response.HttpResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApi
{
    /*appapi/?service=Login.GuestRegLogin*/
    @FormUrlEncoded
    @POST("/appapi/?service=Login.GuestRegLogin")
    Observable<HttpResponse<VisitorUserBean>> GuestRegLogin(@Field("source") String source);


    /* appapi/?service=Login.UserChannel*/
    @FormUrlEncoded
    @POST("/appapi/?service=Login.UserChannel")
    Observable<HttpResponse<List<String>>> UserChannel(@Field("liveid") String liveid,
                                                       @Field("uauth") String uauth,
                                                       @Field("channel") String channel,
                                                       @Field("uid") String uid,
                                                       @Field("source") String source);

    //appapi/?service=Login.UserIndexRecords
    @FormUrlEncoded
    @POST("/appapi/?service=Login.UserIndexRecords")
    Observable<HttpResponse<String>> UserIndexRecords(@Field("uauth") String uauth,
                                                      @Field("channel") String channel,
                                                      @Field("uid") String uid,
                                                      @Field("source") String source);

    ///appapi/?service=Login.getCode
    @FormUrlEncoded
    @POST("/appapi/?service=Login.getCode")
    Observable<HttpResponse<List<String>>> getCode(@Field("mobile") String mobile,
                                                   @Field("sign") String sign);

    ///appapi/?service=Login.getForgetCode
    @FormUrlEncoded
    @POST("/appapi/?service=Login.getForgetCode")
    Observable<HttpResponse<List<String>>> getForgetCode(@Field("mobile") String mobile,
                                                         @Field("sign") String sign);


    ///appapi/?service=Login.userFindPass
    @FormUrlEncoded
    @POST("/appapi/?service=Login.userFindPass")
    Observable<HttpResponse<List<String>>> userFindPass(@Field("user_login") String user_login,
                                                        @Field("user_pass") String user_pass,
                                                        @Field("user_pass2") String user_pass2,
                                                        @Field("code") String code);

    ///appapi/?service=Login.userLogin
    @FormUrlEncoded
    @POST("/appapi/?service=Login.userLogin")
    Observable<HttpListResponse<LoginResult>> userLogin(@Field("user_login") String user_login,
                                                        @Field("user_pass") String user_pass);

    ///appapi/?service=Login.userReg
    @FormUrlEncoded
    @POST("/appapi/?service=Login.userReg")
    Observable<HttpResponse<List<String>>> userReg(@Field("user_login") String user_login,
                                                   @Field("user_pass") String user_pass,
                                                   @Field("user_pass2") String user_pass2,
                                                   @Field("code") String code,
                                                   @Field("channel") String channel,
                                                   @Field("uid") String share_uid,
                                                   @Field("source") String source);



}
