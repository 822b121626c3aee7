/*
 * Lazily created singleton that forwards each call to LiveJapi unchanged and applies RxUtil's
 * scheduler transformer. It builds the service on every call from UrlManage's current host URL and
 * the shared OkHttpClient, so requests follow a host change without being recreated.
 */
package com.galrolio.core.service.live;

import com.galrolio.core.entity.live.AnchorInfo;
import com.galrolio.core.entity.live.LiveInfo;
import com.galrolio.core.http.adapter.InfiniteServiceJadapter;
import com.galrolio.core.http.retrofit.RetrofitJclient;
import com.galrolio.core.tools.RxUtil;
import com.galrolio.core.tools.UrlManage;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

//直播相关
public class LiveJrepository {
    /**
     * Null until the first getInstance call, then reused for every later call.
     */
    private static LiveJrepository instance;

    /**
     * Builds the service per call, so the host URL is read again for every request.
     */
    private LiveJapi getApi() {
        return RetrofitJclient.getInstance().getApiService(UrlManage.getInstance().getHostUrl(), LiveJapi.class, getOkHttpClient());
    }

    public static LiveJrepository getInstance() {
        if (instance == null) {
            instance = new LiveJrepository();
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
     * toUid, type and content are sent as form fields as given; the reply stays an unparsed
     * ResponseBody.
     */
    public Observable<ResponseBody> addReport(String toUid,
                               int type,
                               String content) {
        return getApi()
                .addReport(toUid,type,content)
                .compose(RxUtil.schedulersTransformer());
    }


    /**
     * The live ID becomes the last path segment of the enterLive URL, and the response is parsed
     * into LiveInfo.
     */
    public Observable<LiveInfo> enterLive(
            String liveId
    ) {
        return getApi()
                .enterLive(liveId)
                .compose(RxUtil.schedulersTransformer());
    }

    /**
     * Uses the same live ID path form as enterLive but returns AnchorInfo.
     */
    public Observable<AnchorInfo> getAnchorInfo(
            String liveId
    ) {
        return getApi()
                .getAnchorInfo(liveId)
                .compose(RxUtil.schedulersTransformer());
    }

    /**
     * type chooses between follow and unfollow on the server; both values are passed through
     * without checks here.
     */
    public Observable<ResponseBody> setAttention(
            int type,
            String username
    ) {
        return getApi()
                .setAttention(type,username)
                .compose(RxUtil.schedulersTransformer());
    }



}
