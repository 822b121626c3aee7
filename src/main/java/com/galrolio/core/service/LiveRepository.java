/*
 * Gives Observable access to the live-room endpoints through one shared instance. Each public
 * method gets a LiveApi from getApi, bound to the current host and the InfiniteServiceAdapter
 * client, and forwards its arguments. It then unwraps the reply with httpListCompose for
 * HttpListResponse calls or httpCompose for HttpResponse calls. enterRoom and sendBarrage add
 * fixed values that the caller does not supply.
 */
package com.galrolio.core.service;

import com.galrolio.common.bean.UserBean;
import com.galrolio.core.entity.BarrageResult;
import com.galrolio.core.entity.CheckLive;
import com.galrolio.core.entity.EnteRoomResult;
import com.galrolio.core.entity.LiveBean;
import com.galrolio.core.entity.LiveEndInfo;
import com.galrolio.core.entity.LiveStatus;
import com.galrolio.core.http.adapter.InfiniteServiceAdapter;
import com.galrolio.core.http.retrofit.RetrofitClient;
import com.galrolio.core.tools.RxUtil;
import com.galrolio.core.tools.UrlManage;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.OkHttpClient;

public class LiveRepository
{

    /**
     * Created by the first getInstance call and reused after that.
     */
    private static LiveRepository instance;

    private LiveApi getApi() {
        return RetrofitClient.getInstance().getApiService(UrlManage.getInstance().getHost(), LiveApi.class,this.getOkHttpClient());
    }

    public static LiveRepository getInstance()
    {
        if (instance==null)
        {
            instance=new LiveRepository();
        }
        return instance;
    }

    private OkHttpClient getOkHttpClient(){
        return InfiniteServiceAdapter.getInstance().getOkHttpClient();
    }


    public Observable<LiveStatus> CheckLiveing(String uid, String token, String stream)
    {
        // CheckLiveing declares an HttpListResponse envelope, so httpListCompose is used here even
        // though the result is a single LiveStatus.
        return getApi().CheckLiveing(uid,token,stream).compose(RxUtil.httpListCompose());
    }

    public Observable<List<String>> SetPeak(String stream)
    {
        return getApi().SetPeak(stream).compose(RxUtil.httpCompose());
    }

    public Observable<List<String>> SignOutWatchLive(String uid, String token)
    {
        return getApi().SignOutWatchLive(uid,token).compose(RxUtil.httpCompose());
    }

    public Observable<CheckLive> checkLive(String uid, String token, String liveuid, String stream)
    {
        return getApi().checkLive(uid,token,liveuid,stream).compose(RxUtil.httpListCompose());
    }

    public Observable<EnteRoomResult> enterRoom(String uid, String token, String city, String liveuid, String stream)
    {
        // source is always sent as "android", so callers pass only five of the six form fields.
        return getApi().enterRoom(uid,token,city,liveuid,stream,"android").compose(RxUtil.httpListCompose());
    }

    public Observable<LiveBean> getLiveInfo(String liveuid)
    {
        return getApi().getLiveInfo(liveuid).compose(RxUtil.httpListCompose());
    }

    public Observable<UserBean> getPop(String uid, String token, String touid, String liveuid)
    {
        return getApi().getPop(uid,token,touid,liveuid).compose(RxUtil.httpListCompose());
    }

    public Observable<BarrageResult> sendBarrage(String uid, String token, String liveuid, String stream, String content)
    {
        // giftid and giftcount are both sent as "1" on every barrage; only uid, token, liveuid,
        // stream and content come from the caller.
        return getApi().sendBarrage(uid,token,liveuid,stream,"1","1",content).compose(RxUtil.httpListCompose());
    }

    public Observable<LiveEndInfo> stopInfo(String stream)
    {
        // stopInfo declares a plain HttpResponse envelope, so httpCompose is used here, unlike
        // getLiveInfo, which also yields one object.
        return getApi().stopInfo(stream).compose(RxUtil.httpCompose());
    }
}
