/*
 * Lazily created singleton that turns screen-level login actions into LoginJapi calls. It fills in
 * values the caller does not pass: the device name "Android", the channel and token from
 * CommonAppConfig, and the country code "+86". It also replaces each password argument with its
 * MD5Util.getMD5 value before it goes into the form. Every method builds the service from
 * UrlManage's current host URL and the shared OkHttpClient, then applies RxUtil's scheduler
 * transformer to the returned Observable.
 */
package com.galrolio.core.service.login;

import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.utils.MD5Util;
import com.galrolio.core.entity.login.UserInfo;
import com.galrolio.core.entity.login.VisitorInfo;
import com.galrolio.core.entity.login.block.CheckResult;
import com.galrolio.core.entity.login.block.VerCodeResult;
import com.galrolio.core.http.adapter.InfiniteServiceJadapter;
import com.galrolio.core.http.retrofit.RetrofitJclient;
import com.galrolio.core.tools.RxUtil;
import com.galrolio.core.tools.UrlManage;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

//登录
public class LoginJrepository {
    /**
     * Null until the first getInstance call, then shared by every caller.
     */
    private static LoginJrepository instance;

    private LoginJapi getApi() {
        // Built on each call, so the host URL is read again for every login request.
        return RetrofitJclient.getInstance().getApiService(UrlManage.getInstance().getHostUrl(), LoginJapi.class, getOkHttpClient());
    }

    public static LoginJrepository getInstance() {
        if (instance == null) {
            instance = new LoginJrepository();
        }
        return instance;
    }

    /**
     * 获取共用的OkHttpClient
     */
    private OkHttpClient getOkHttpClient() {
        return InfiniteServiceJadapter.getInstance().getOkHttpClient();
    }


    /**
     * 获取拼图验证码图片
     * @return Observable<VerCodeResult>
     */
    public Observable<VerCodeResult> getBlockVerCode(int captchaType, String verificationToken, int width, int height, int size) {
        // All five captcha arguments go through unchanged, in the order the interface declares.
        return getApi()
                .getBlockVerCode(captchaType,verificationToken,width,height,size)
                .compose(RxUtil.schedulersTransformer());
    }

    /**
     * 校验拼图验证码
     * @param captchaType 验证码类型
     * @return Observable<CheckResult>
     */
    public Observable<CheckResult> checkBlockVerCode(String captchaType, String pointJson, String token) {
        // captchaType is a String here, matching the puzzle check's signature, unlike the int used
        // when fetching the image.
        return getApi()
                .checkBlockVerCode(captchaType,pointJson,token)
                .compose(RxUtil.schedulersTransformer());
    }

    /**
     * 获取手机验证码
     * @param mobile 手机号
     * @return Observable<ResponseBody>
     */
    public Observable<ResponseBody> getVerCode(String mobile) {
        // The country code is always "+86", so callers pass the bare mobile number without a
        // prefix.
        return getApi()
                .getVerCode("+86",mobile)
                .compose(RxUtil.schedulersTransformer());
    }

    /**
     * 注册
     * @param code 验证码
     * @param password  密码
     * @param rePassword 确认密码
     * @param username 手机号
     * @param userId 代理唯一标示
     * @return Observable<UserInfo>
     */
    public Observable<UserInfo> register(
            String code,
            String password,
            String rePassword,
            String username,
            String userId
    ) {
        // The channel is read from CommonAppConfig at call time. password and rePassword are
        // hashed separately, so two equal inputs still arrive as two equal hashes for the server
        // to compare.
        return getApi()
                .register(
                        CommonAppConfig.getInstance().getChannel(),
                        code,
                        "Android",
                        MD5Util.getMD5(password),
                        MD5Util.getMD5(rePassword),
                        username,
                        userId)
                .compose(RxUtil.schedulersTransformer());
    }

    /**
     * 登录
     * @param code 验证码
     * @param password  密码
     * @return Observable<UserInfo>
     */
    public Observable<UserInfo> login(String password, String username, int captchaType, String errorSign, String code, String captchaVerification, String verificationToken
    ) {
        // Only the password is hashed; the username and all captcha and verification fields go out
        // as given.
        return getApi()
                .login(
                        "Android",
                        MD5Util.getMD5(password),
                        username,
                        captchaType,
                        errorSign,
                        code,
                        captchaVerification,
                        verificationToken
                        )
                .compose(RxUtil.schedulersTransformer());
    }

    /**
     * 退出登录
     * @return Observable<ResponseBody>
     */
    public Observable<ResponseBody> logout() {
        // The token is read from CommonAppConfig when this runs, so it must be called before any
        // local token is cleared, or the request carries whatever getToken returns by then.
        return getApi()
                .logout(CommonAppConfig.getInstance().getToken())
                .compose(RxUtil.schedulersTransformer());
    }

    /**
     * 游客注册
     * @return Observable<VisitorInfo>
     */
    public Observable<VisitorInfo> guestRegister(int type) {
        // The channel and device are filled in here, so the caller supplies only the guest type.
        return getApi()
                .guestRegister(CommonAppConfig.getInstance().getChannel(),"Android",type)
                .compose(RxUtil.schedulersTransformer());
    }

    /**
     * 修改密码
     * @return Observable<ResponseBody>
     */
    public Observable<ResponseBody> updPassword(String newPassword,String password,String rePassword) {
        // All three passwords are hashed, so the server compares the old password and the
        // confirmation as hashes.
        return getApi()
                .updPassword(MD5Util.getMD5(newPassword),MD5Util.getMD5(password),MD5Util.getMD5(rePassword))
                .compose(RxUtil.schedulersTransformer());
    }

    /**
     * 忘记密码
     * @return Observable<ResponseBody>
     */
    public Observable<ResponseBody> forgetPassword(String codes,String mobile,String newPassword,String password) {
        // The SMS code and mobile number are sent as plain text, and only the two password fields
        // are hashed.
        return getApi()
                .forgetPassword(codes,mobile,MD5Util.getMD5(newPassword),MD5Util.getMD5(password))
                .compose(RxUtil.schedulersTransformer());
    }

    /**
     * 注销账号
     * @return Observable<ResponseBody>
     */
    public Observable<ResponseBody> destroyAccount(String code,String mobile) {
        // No hashing applies here; the SMS code and mobile number are passed straight to the
        // deletion endpoint.
        return getApi()
                .destroyAccount(code,mobile)
                .compose(RxUtil.schedulersTransformer());
    }
}
