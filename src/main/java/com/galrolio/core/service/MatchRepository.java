/*
 * Exposes the match endpoints as Observables from one shared instance. Each call fetches a
 * MatchApi bound to the current host and InfiniteServiceAdapter's client. Calls that need a
 * signed-in user read uid and token from CommonAppConfig, so callers pass only the match id or the
 * page; the other calls forward their own arguments. Every result goes through httpCompose,
 * matching the HttpResponse envelopes that MatchApi declares.
 */
package com.galrolio.core.service;

import com.galrolio.common.CommonAppConfig;
import com.galrolio.core.entity.MatchBean;
import com.galrolio.core.entity.MatchListBean;
import com.galrolio.core.entity.Matclass;
import com.galrolio.core.entity.SchedulMatch;
import com.galrolio.core.http.adapter.InfiniteServiceAdapter;
import com.galrolio.core.http.retrofit.RetrofitClient;
import com.galrolio.core.tools.RxUtil;
import com.galrolio.core.tools.UrlManage;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.OkHttpClient;

public class MatchRepository
{
    private static MatchRepository instance;

    private MatchApi getApi() {
        return RetrofitClient.getInstance().getApiService(UrlManage.getInstance().getHost(), MatchApi.class,this.getOkHttpClient());
    }

    public static MatchRepository getInstance()
    {
        if (instance==null)
        {
            instance=new MatchRepository();
        }
        return instance;
    }

    private OkHttpClient getOkHttpClient(){
        return InfiniteServiceAdapter.getInstance().getOkHttpClient();
    }

    //appapi/?service=Match.CancelSchedulMatch
    public Observable<List<String>> CancelSchedulMatch(String matchid)
    {
        // uid and token are read when this method is called, not when the Observable is
        // subscribed. An Observable built before a logout or account change still carries the old
        // values.
        return getApi().CancelSchedulMatch(CommonAppConfig.getInstance().getUid(),
                CommonAppConfig.getInstance().getToken(),matchid).compose(RxUtil.httpCompose());
    }

    ///appapi/?service=Match.GetMatchInfo
    public Observable<MatchBean> GetMatchInfo(String matchid)
    {
        return getApi().GetMatchInfo(CommonAppConfig.getInstance().getUid(),
                CommonAppConfig.getInstance().getToken(),matchid).compose(RxUtil.httpCompose());
    }

    ///appapi/?service=Match.GetMatchList
    public Observable<MatchListBean> GetMatchList(String matchType, String date, int recommend, int p, String pid)
    {
        // This call sends no user identity, and all five arguments go through unchanged.
        return getApi().GetMatchList(matchType,date,recommend,p,pid).compose(RxUtil.httpCompose());
    }

    ///appapi/?service=Match.GetSchedulMatch
    public Observable<MatchListBean> GetSchedulMatch(int p)
    {
        // Same identity lookup as CancelSchedulMatch; only the page value comes from the caller.
        return getApi().GetSchedulMatch(CommonAppConfig.getInstance().getUid(),
                CommonAppConfig.getInstance().getToken(),p).compose(RxUtil.httpCompose());
    }

    ///appapi/?service=Match.MatchClass
    public Observable<Matclass> MatchClass(int p)
    {
        return getApi().MatchClass(p).compose(RxUtil.httpCompose());
    }

    //appapi/?service=Match.SchedulMatch
    public Observable<SchedulMatch> SchedulMatch(String matchid)
    {
        // Reads uid and token from CommonAppConfig at call time, like the other scheduling calls.
        return getApi().SchedulMatch(CommonAppConfig.getInstance().getUid(),
                CommonAppConfig.getInstance().getToken(),matchid).compose(RxUtil.httpCompose());
    }

}
