/*
 * Wraps UserApi so that callers get plain result types instead of response envelopes. Each public
 * method fetches a UserApi built for the current host and the shared OkHttpClient, makes the call,
 * and composes it with RxUtil.httpListCompose or RxUtil.httpCompose. The transformer is chosen by
 * the envelope that UserApi declares. The class is used through the single instance returned by
 * getInstance.
 */
package com.galrolio.core.service;

import com.qiniu.android.http.request.httpclient.MultipartBody;
import com.galrolio.common.bean.UserBean;
import com.galrolio.core.entity.AttentResult;
import com.galrolio.core.entity.CheckBlack;
import com.galrolio.core.entity.MsgInfo;
import com.galrolio.core.entity.SearchUserBean;
import com.galrolio.core.entity.SetBlack;
import com.galrolio.core.entity.SettingBean;
import com.galrolio.core.entity.UploadAvatarResult;
import com.galrolio.core.entity.updateFieldResult;
import com.galrolio.core.http.adapter.InfiniteServiceAdapter;
import com.galrolio.core.http.retrofit.RetrofitClient;
import com.galrolio.core.tools.RxUtil;
import com.galrolio.core.tools.UrlManage;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class UserRepository {
    /**
     * Created on the first getInstance call and reused after that; the class holds no other state.
     */
    private static UserRepository instance;

    /**
     * Looks the service up on every call instead of keeping one. It passes the host that UrlManage
     * reports at that moment, so each request uses the host current when the method is called.
     */
    private UserApi getApi() {
        return RetrofitClient.getInstance().getApiService(UrlManage.getInstance().getHost(),
                UserApi.class, getOkHttpClient());
    }

    public static UserRepository getInstance() {
        if (instance == null) {
            instance = new UserRepository();
        }
        return instance;
    }

    private OkHttpClient getOkHttpClient() {
        return InfiniteServiceAdapter.getInstance().getOkHttpClient();
    }

    /**
     * Arguments are forwarded in the same order as in UserApi. Most of them are Strings, so
     * swapping uid and touid would still compile and would send the wrong ids.
     */
    public Observable<CheckBlack> CheckBlack(String uid, String touid) {
        return getApi().CheckBlack(uid,touid).compose(RxUtil.httpListCompose());
    }
    public Observable<SetBlack> SetBlack(String uid, String touid) {
        return getApi().SetBlack(uid,touid).compose(RxUtil.httpListCompose());
    }

    public Observable<UserBean> getBaseInfo(String uid, String token) {
        return getApi().getBaseInfo(uid,token).compose(RxUtil.httpListCompose());
    }

    /**
     * httpCompose is used here because the envelope carries the list itself, so the result is the
     * whole page of users for page p.
     */
    public Observable<List<SearchUserBean>> getFansList(String uid, String touid, int p) {
        return getApi().getFansList(uid,touid,p).compose(RxUtil.httpCompose());
    }
    public Observable<List<SearchUserBean>> getFollowsList(String uid, String touid, int p) {
        return getApi().getFollowsList(uid,touid,p).compose(RxUtil.httpCompose());
    }
    public Observable<List<SettingBean>> getPerSetting() {
        return getApi().getPerSetting().compose(RxUtil.httpCompose());
    }

    public Observable<UserBean> getUserHome(String uid, String touid, String token) {
        return getApi().getUserHome(uid,touid,token).compose(RxUtil.httpListCompose());
    }

    /**
     * The parameter order is uid, token, touid, unlike getUserHome, which takes touid before
     * token. Callers must match each method's own order.
     */
    public Observable<AttentResult> setAttent(String uid, String token, String touid) {
        return getApi().setAttent(uid,token,touid).compose(RxUtil.httpListCompose());
    }


    /**
     * Builds a multipart form with text parts uid and token and a file part named file. The file
     * part keeps the file's own name and is labelled image/jpg whatever its real format. A null
     * file fails at getName before any request is built.
     */
    public Observable<UploadAvatarResult> updateAvatar(String uid, String token, File file) {
        String filename = file.getName();
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid",uid)
                .addFormDataPart("token",token)
                .addFormDataPart("file", filename, body)
                .build();
        return getApi().updateAvatar(multipartBody).compose(RxUtil.httpListCompose());
    }

    public Observable<updateFieldResult> updateFields(String uid, String token, String fields) {
        return getApi().updateFields(uid, token, fields).compose(RxUtil.httpListCompose());
    }
    public Observable<MsgInfo> updatePass(String uid, String token, String oldpass, String pass, String pass2) {
        return getApi().updatePass(uid, token, oldpass, pass, pass2).compose(RxUtil.httpListCompose());
    }

}
