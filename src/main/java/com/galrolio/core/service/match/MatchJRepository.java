/*
 * Gives the app one shared entry point for match calls, covering the match list and detail,
 * reservations, leagues and football lists. Each public method builds a MatchJapi proxy from the
 * current host URL and InfiniteServiceJadapter's OkHttpClient. It passes its arguments through
 * unchanged and returns the Observable after applying RxUtil's shared transformer. No paging
 * defaults are kept here, so callers choose pageNum and pageSize.
 */
package com.galrolio.core.service.match;

import com.galrolio.core.entity.match.League;
import com.galrolio.core.entity.match.Match;
import com.galrolio.core.entity.match.MatchFootaball;
import com.galrolio.core.http.adapter.InfiniteServiceJadapter;
import com.galrolio.core.http.response.Page;
import com.galrolio.core.http.retrofit.RetrofitJclient;
import com.galrolio.core.tools.RxUtil;
import com.galrolio.core.tools.UrlManage;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

public class MatchJRepository {

    private static MatchJRepository instance;

    /**
     * Creates the repository on the first call and returns that same object on every later call.
     */
    public static MatchJRepository getInstance() {
        if (instance == null) {
            instance = new MatchJRepository();
        }
        return instance;
    }

    private OkHttpClient getOkHttpClient() {
        return InfiniteServiceJadapter.getInstance().getOkHttpClient();
    }


    /**
     * Every request method calls this again, so a host URL change in UrlManage applies from the
     * next request on.
     */
    private MatchJapi getApi() {
        return RetrofitJclient.getInstance().getApiService(UrlManage
                .getInstance().getHostUrl(), MatchJapi.class, getOkHttpClient());
    }

//-----------------------------------------------------我要看直播----------------------------------------------------------------

    /**
     * 赛事列表
     * @param matchType 赛事类型   all/live/end
     * @param days 全部（赛事日期或最近几天） 如： 09-09
     * @return
     */
    public Observable<Page<Match>> getMatchList(String matchType, String days, int pageNum, int pageSize) {
        // matchType and days go out as plain form fields without checks, so values like live or
        // 09-09 must already be in the server's format.
        return getApi()
                .getMatchList(matchType, days, pageNum, pageSize)
                .compose(RxUtil.schedulersTransformer());
    }

    /**
     * 赛事详情
     * @param matchId 赛事id
     * @return
     */
    public Observable<Match> getLiveAndMatch(int matchId) {
        return getApi()
                .getLiveAndMatch(matchId)
                .compose(RxUtil.schedulersTransformer());
    }

    /**
     * 赛事预约
     * @param matchId 赛事id
     * @return
     */
    public Observable<ResponseBody> addReservation(int matchId) {
        // The reply stays a raw ResponseBody, so the caller must read success or failure from the
        // body itself.
        return getApi()
                .addReservation(matchId)
                .compose(RxUtil.schedulersTransformer());
    }

    /**
     * 取消赛事预约
     * @return
     */
    public Observable<ResponseBody> removeReservation(int matchId) {
        // Unlike addReservation, the id travels in the URL path, so this request has no form body.
        return getApi()
                .removeReservation(matchId)
                .compose(RxUtil.schedulersTransformer());
    }

    /**
     * 获取预约赛事
     * @return
     */
    public Observable<Page<Match>> getReservation(int pageNum, int pageSize) {
        return getApi()
                .getReservation(pageNum, pageSize)
                .compose(RxUtil.schedulersTransformer());
    }

//-----------------------------------------------------竞猜比分----------------------------------------------------------------

    /**
     * leagueList/{date}   POST   赛事日期
     * @param date
     * @return
     */
    public Observable<List<League>> leagueList(String date) {
        // The date is placed in a URL path segment, which Retrofit percent-encodes; 2020-09-09
        // passes as written.
        return getApi()
                .leagueList(date)
                .compose(RxUtil.schedulersTransformer());
    }

    /**
     * 赛事列表
     * @param type 是否冠名 0 否，1是
     * @param date 赛事日期   如：   2020-09-09
     * @param leagueIdsStr
     * @param pageNum
     * @param pageSize
     * @return
     */
    public Observable<Page<MatchFootaball>> footballList(int type, String date ,String leagueIdsStr, int pageNum, int pageSize) {
        // leagueIdsStr goes out as form field "leagueIdStr"; renaming a Java parameter never
        // changes what the server receives.
        return getApi()
                .footballList(type, date, leagueIdsStr, pageNum, pageSize)
                .compose(RxUtil.schedulersTransformer());
    }

}
