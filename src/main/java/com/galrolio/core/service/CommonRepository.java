/*
 * Wraps CommonApi so callers receive unwrapped results instead of response envelopes. Every method
 * builds a fresh CommonApi proxy through getApi. That proxy points at the host UrlManage reports
 * at that moment and uses InfiniteServiceAdapter's header-carrying client, so a host change or a
 * header refresh takes effect on the next call. Each call then composes RxUtil.httpCompose for
 * HttpResponse results and RxUtil.httpListCompose for HttpListResponse results. getDynamicUrl is
 * the exception and gets only the scheduler transformer.
 */
package com.galrolio.core.service;

import com.galrolio.common.bean.ChannelBean;
import com.galrolio.common.bean.DynamicUrl;
import com.galrolio.common.bean.VerConfig;
import com.galrolio.core.entity.ActivtiyBean;
import com.galrolio.core.entity.ConfigBean;
import com.galrolio.core.entity.Guide;
import com.galrolio.core.entity.HomeHot;
import com.galrolio.core.entity.HotRecscreen;
import com.galrolio.core.entity.LiveBean;
import com.galrolio.core.entity.QiniuToken;
import com.galrolio.core.entity.SearchUserBean;
import com.galrolio.core.entity.SystemMessageBean;
import com.galrolio.core.http.adapter.InfiniteServiceAdapter;
import com.galrolio.core.http.retrofit.RetrofitClient;
import com.galrolio.core.tools.RxUtil;
import com.galrolio.core.tools.UrlManage;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.OkHttpClient;

public class CommonRepository {


    private static CommonRepository instance;

    /**
     * Nothing is cached here: each call builds a new Retrofit, so the host and client are read
     * fresh every time.
     */
    private CommonApi getApi() {
        return RetrofitClient.getInstance().getApiService(UrlManage.getInstance().getHost(), CommonApi.class, getOkHttpClient());
    }

    public static CommonRepository getInstance() {
        if (instance == null) {
            instance = new CommonRepository();
        }
        return instance;
    }

    private OkHttpClient getOkHttpClient() {
        return InfiniteServiceAdapter.getInstance().getOkHttpClient();
    }

    /**
     * Adds the constant tip "android", which the caller does not supply; Channelconfig("x") posts
     * channel=x and tip=android.
     */
    public Observable<List<ChannelBean>> Channelconfig(String channel) {
        return getApi().Channelconfig(channel, "android").compose(RxUtil.httpCompose());
    }

    /**
     * GetActivities(1, 2, 3), for example, posts device=1, type=2 and p=3, and turns
     * HttpResponse<List<ActivtiyBean>> into Observable<List<ActivtiyBean>>.
     */
    public Observable<List<ActivtiyBean>> GetActivities(int device, int type, int p) {
        return getApi().GetActivities(device, type, p).compose(RxUtil.httpCompose());
    }

    public Observable<ActivtiyBean> GetActivitiesDetail(int id, int device) {
        return getApi().GetActivitiesDetail(id, device).compose(RxUtil.httpCompose());
    }

    /**
     * Shows the list-envelope pairing: HttpListResponse<ConfigBean> from the API becomes
     * Observable<ConfigBean> after httpListCompose.
     */
    public Observable<ConfigBean> GetConfig() {
        return getApi().GetConfig().compose(RxUtil.httpListCompose());
    }

    public Observable<Guide> GetGuide() {
        return getApi().GetGuide().compose(RxUtil.httpListCompose());
    }

    public Observable<HotRecscreen> GetHotRecscreen(String uid) {
        return getApi().GetHotRecscreen(uid).compose(RxUtil.httpCompose());
    }

    public Observable<List<SearchUserBean>> GetRecommendLiveList(int p) {
        return getApi().GetRecommendLiveList(p).compose(RxUtil.httpCompose());
    }

    public Observable<VerConfig> IosVerlConfig(String channel, String version) {
        return getApi().IosVerlConfig(channel, version).compose(RxUtil.httpListCompose());
    }

    public Observable<List<LiveBean>> getClassLive(int liveclassid, int p) {
        return getApi().getClassLive(liveclassid, p).compose(RxUtil.httpCompose());
    }

    /**
     * The API type carries no envelope, so the list passes through schedulersTransformer rather
     * than one of the http compose helpers.
     */
    public Observable<List<DynamicUrl>> getDynamicUrl(String url) {
        return getApi().getDynamicUrl(url).compose(RxUtil.schedulersTransformer());
    }

    public Observable<HomeHot> getHot(int p) {
        return getApi().getHot(p).compose(RxUtil.httpListCompose());
    }

    public Observable<List<SystemMessageBean>> getMessageList(String uid, String token, int p) {
        return getApi().getMessageList(uid, token, p).compose(RxUtil.httpCompose());
    }

    public Observable<QiniuToken> getQiniuToken(String uid, String token) {
        return getApi().getQiniuToken(uid, token).compose(RxUtil.httpListCompose());
    }

    public Observable<List<SearchUserBean>> search(String key, int p) {
        return getApi().search(key, p).compose(RxUtil.httpCompose());
    }


}
