/*
 * Declares the Retrofit endpoints for account access: puzzle and static captchas, SMS codes,
 * registration, login, logout, guest registration, password change and reset, and account
 * deletion. Every call is a form-encoded POST whose field names are fixed by the @Field values.
 * checkBlockVerCode and checkVerCode post to the same check path but send different fields: the
 * first sends a String captchaType with pointJson and token, and the second sends an int
 * captchaType with image size values and verificationToken. Calls whose reply has a known shape
 * parse it into an entity, and the rest return a raw ResponseBody. The interface sends password
 * strings exactly as received, so any hashing must happen before these methods are called.
 */
package com.galrolio.core.service.login;

import com.galrolio.core.entity.login.UserInfo;
import com.galrolio.core.entity.login.VisitorInfo;
import com.galrolio.core.entity.login.block.CheckResult;
import com.galrolio.core.entity.login.block.VerCodeResult;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The register, login and password methods carry both a password and a confirmation or
 * old-password field, such as rePassword or password beside newPassword. The server receives each
 * as a separate form value and does no matching on the client side.
 */
public interface LoginJapi {

    //获取拼图验证码图片
    @FormUrlEncoded
    @POST("user/common/anon/get")
    Observable<VerCodeResult> getBlockVerCode(
            @Field("captchaType") int captchaType,
            @Field("verificationToken") String verificationToken,
            @Field("width") int width,
            @Field("height") int height,
            @Field("size") int size
    );


    //校验拼图验证码
    @FormUrlEncoded
    @POST("user/common/anon/check")
    Observable<CheckResult> checkBlockVerCode(
            @Field("captchaType") String captchaType,
            @Field("pointJson") String pointJson,
            @Field("token") String token
    );


    //校验静态验证码
    @FormUrlEncoded
    @POST("user/common/anon/check")
    Observable<ResponseBody> checkVerCode(
            @Field("captchaType") int captchaType,
            @Field("height") int height,
            @Field("width") int width,
            @Field("size") int size,
            @Field("verificationToken") String verificationToken
    );

    //获取验证码
    @FormUrlEncoded
    @POST("user/send/message")
    Observable<ResponseBody> getVerCode(
            @Field("countryCode") String countryCode,
            @Field("mobile") String mobile
    );

    //注册
    @FormUrlEncoded
    @POST("user/register")
    Observable<UserInfo> register(
            @Field("channel") String channel,
            @Field("code") String code,
            @Field("device") String device,
            @Field("password") String password,
            @Field("rePassword") String rePassword,
            @Field("username") String username,
            @Field("userId") String userId
    );

    //登录
    @FormUrlEncoded
    @POST("user/login")
    Observable<UserInfo> login(
            @Field("device") String device,
            @Field("password") String password,
            @Field("username") String username,
            @Field("captchaType") int captchaType,
            @Field("errorSign") String errorSign,
            @Field("code") String code,
            @Field("captchaVerification") String captchaVerification,
            @Field("verificationToken") String verificationToken
    );


    //注销登录
    @FormUrlEncoded
    @POST("user/logout")
    Observable<ResponseBody> logout(
            @Field("token") String token
    );

    //游客注册
    @FormUrlEncoded
    @POST("user/guest/register")
    Observable<VisitorInfo> guestRegister(
            @Field("channel") String channel,
            @Field("device") String device,
            @Field("type") int type
    );

    //修改密码
    @FormUrlEncoded
    @POST("user/userset/updPassword")
    Observable<ResponseBody> updPassword(
            @Field("newPassword") String newPassword,
            @Field("password") String password,
            @Field("rePassword") String rePassword
    );

    //忘记密码
    @FormUrlEncoded
    @POST("user/userset/forget/password")
    Observable<ResponseBody> forgetPassword(
            @Field("codes") String codes,
            @Field("mobile") String mobile,
            @Field("newPassword") String newPassword,
            @Field("password") String password
    );

    //注销账号
    @FormUrlEncoded
    @POST("user/userset/destroyAccount")
    Observable<ResponseBody> destroyAccount(
            @Field("code") String code,
            @Field("mobile") String mobile
    );
}
