/*
 * Wraps UserJapi for profile, feedback, social lists, messages and watch history. Each method
 * builds a proxy against the current host and applies RxUtil's shared transformer. Paged methods
 * take only pageNum and add the fixed page size, so every list here pages in steps of ten.
 */
package com.galrolio.core.service.user;

import com.galrolio.core.entity.login.User;
import com.galrolio.core.entity.user.Fans;
import com.galrolio.core.entity.user.SysMsg;
import com.galrolio.core.entity.user.WatchRecord;
import com.galrolio.core.http.adapter.InfiniteServiceJadapter;
import com.galrolio.core.http.response.Page;
import com.galrolio.core.http.retrofit.RetrofitJclient;
import com.galrolio.core.tools.RxUtil;
import com.galrolio.core.tools.UrlManage;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

public class UserJrepository {

    private static UserJrepository instance;

    /**
     * Used by getFansList, getFocusList, getSysMsg and seeLive. For example, getSysMsg(3) posts
     * pageNum=3, pageSize=10.
     */
    public final static int pageSize = 10;

    public static UserJrepository getInstance() {
        if (instance == null) {
            instance = new UserJrepository();
        }
        return instance;
    }

    private OkHttpClient getOkHttpClient() {
        return InfiniteServiceJadapter.getInstance().getOkHttpClient();
    }

    /**
     * Called anew by each request, so it always uses the host UrlManage reports at that moment.
     */
    private UserJapi getApi() {
        return RetrofitJclient.getInstance().getApiService(UrlManage
                .getInstance().getHostUrl(), UserJapi.class, getOkHttpClient());
    }

    /**
     * 反馈
     * @param content
     * @param model
     * @param osVersion
     * @param picture
     * @return
     */
    public Observable<ResponseBody> addUserFeedback(String content, String model, String osVersion, String picture) {
        // All four values are passed through unchecked; a null String is left out of the form by
        // Retrofit.
        return getApi()
                .addUserFeedback(content, model, osVersion, picture)
                .compose(RxUtil.schedulersTransformer());
    }

    /**
     * 我的粉丝
     * @param categoryId
     * @param pageNum
     * @return
     */
    public Observable<Page<Fans>> getFansList(String categoryId, int pageNum) {
        // UserJapi expects pageNum before pageSize here, unlike NewsJapi, so the order matches the
        // interface.
        return getApi()
                .getFansList(categoryId, pageNum , pageSize)
                .compose(RxUtil.schedulersTransformer());
    }

    /**
     * 我的关注
     * @param categoryId
     * @param pageNum
     * @return
     */
    public Observable<Page<Fans>> getFocusList(String categoryId, int pageNum) {
        return getApi()
                .getFocusList(categoryId, pageNum , pageSize)
                .compose(RxUtil.schedulersTransformer());
    }

    public Observable<User> getUserInfo() {
        return  getApi()
                .getUserInfo()
                .compose(RxUtil.schedulersTransformer());
    }

    /**
     * 个人修改
     * @param avatar
     * @param nickname
     * @param picture
     * @param sex
     * @param signature
     * @return
     */
    public Observable<ResponseBody> modifyUserInfo(String avatar, String nickname, String picture, Integer sex, String signature) {
        // Passing null for sex leaves that field off the request, while 0 is sent as a real value.
        return getApi()
                .modifyUserInfo(avatar, nickname, picture, sex, signature)
                .compose(RxUtil.schedulersTransformer());
    }

    /**
     * 系统消息
     * @param pageNum
     * @return
     */
    public Observable<Page<SysMsg>> getSysMsg(int pageNum) {
        return getApi()
                .getSysMsg(pageNum, pageSize)
                .compose(RxUtil.schedulersTransformer());
    }

    /**
     * 系统消息阅读
     * @param id
     * @return
     */
    public Observable<ResponseBody> readSysMsg(int id) {
        // The id goes into the URL path, so the request carries no form body.
        return getApi()
                .readSysMsg(id)
                .compose(RxUtil.schedulersTransformer());
    }

    /**
     * 观看记录
     * @param pageNum
     * @return
     */
    public Observable<Page<WatchRecord>> seeLive(int pageNum) {
        // Watch history pages use the same fixed size of ten as the other lists here.
        return getApi()
                .seeLive(pageNum , pageSize)
                .compose(RxUtil.schedulersTransformer());
    }
}
