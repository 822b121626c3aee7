/*
 * Wraps the LoginApi calls for guest login, channel records, verification codes, password
 * recovery, login and registration, and returns them as RxJava Observables from one shared
 * instance. Each method gets a LoginApi from getApi, built on the current host and the
 * InfiniteServiceAdapter client, and then unwraps the reply with an RxUtil transformer. Several
 * methods fix source to "android". The two code requests compute an MD5 sign before making the
 * call.
 */
package com.galrolio.core.service;

import com.galrolio.common.bean.VisitorUserBean;
import com.galrolio.common.utils.MD5Util;
import com.galrolio.core.entity.LoginResult;
import com.galrolio.core.http.adapter.InfiniteServiceAdapter;
import com.galrolio.core.http.retrofit.RetrofitClient;
import com.galrolio.core.tools.RxUtil;
import com.galrolio.core.tools.UrlManage;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.OkHttpClient;

public class LoginRepository
{
    /**
     * Created by the first getInstance call and reused after that.
     */
    private static LoginRepository instance;

    private LoginApi getApi() {
        return RetrofitClient.getInstance().getApiService(UrlManage.getInstance().getHost(), LoginApi.class,this.getOkHttpClient());
    }

    public static LoginRepository getInstance()
    {
        if (instance==null)
        {
            instance=new LoginRepository();
        }
        return instance;
    }

    private OkHttpClient getOkHttpClient(){
        return InfiniteServiceAdapter.getInstance().getOkHttpClient();
    }

    /*appapi/?service=Login.GuestRegLogin*/
    public Observable<VisitorUserBean> GuestRegLogin()
    {
        // The caller supplies nothing; source is always "android".
        return getApi().GuestRegLogin("android").compose(RxUtil.httpCompose());
    }

    /* appapi/?service=Login.UserChannel*/
    public Observable<List<String>> UserChannel(String liveid, String uauth, String channel, String uid, String source)
    {
        // Unlike UserIndexRecords and userReg, this method takes source from the caller.
        return getApi().UserChannel(liveid,uauth,channel,uid,source).compose(RxUtil.httpCompose());
    }

    /* appapi/?service=Login.UserIndexRecords*/
    public Observable<String> UserIndexRecords(String uauth, String channel, String uid)
    {
        return getApi().UserIndexRecords(uauth,channel,uid,"android").compose(RxUtil.httpCompose());
    }

    ///appapi/?service=Login.getCode
    public Observable<List<String>> getCode(String mobile)
    {
        // The sign is the MD5 of "mobile=" followed by the number and a fixed suffix. For mobile
        // 123, the hashed text starts "mobile=123&". The same mobile value is then sent next to
        // it.
        String pass_sign = MD5Util.getMD5( "mobile=" + mobile + "&YOUR_SIGN_KEY");
        return getApi().getCode(mobile,pass_sign).compose(RxUtil.httpCompose());
    }

    ///appapi/?service=Login.getForgetCode
    public Observable<List<String>> getForgetCode(String mobile)
    {
        // Built the same way as in getCode; the two methods differ only in which endpoint they
        // call.
        String pass_sign = MD5Util.getMD5( "mobile=" + mobile + "&YOUR_SIGN_KEY");
        return getApi().getForgetCode(mobile,pass_sign).compose(RxUtil.httpCompose());
    }

    ///appapi/?service=Login.userFindPass
    public Observable<List<String>> userFindPass(String user_login, String user_pass, String user_pass2, String code)
    {
        return getApi().userFindPass(user_login,user_pass,user_pass2,code).compose(RxUtil.httpCompose());
    }

    ///appapi/?service=Login.userLogin
    public Observable<LoginResult> userLogin(String user_login, String user_pass)

    {
        // userLogin is the only call here with an HttpListResponse envelope, which is why it uses
        // httpListCompose.
        return getApi().userLogin(user_login,user_pass).compose(RxUtil.httpListCompose());
    }

    ///appapi/?service=Login.userReg
    public Observable<List<String>> userReg(String user_login, String user_pass, String user_pass2, String code, String channel, String share_uid)
    {
        // share_uid is sent as the uid form field, and source is fixed to "android".
        return getApi().userReg(user_login,user_pass,user_pass2,code,channel,share_uid,"android").compose(RxUtil.httpCompose());
    }
}
