package com.galrolio.core.service.match;

import com.galrolio.core.entity.match.League;
import com.galrolio.core.entity.match.Match;
import com.galrolio.core.entity.match.MatchFootaball;
import com.galrolio.core.http.response.Page;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MatchJapi {

//-----------------------------------------------------我要看直播----------------------------------------------------------------

    /**
     * user/mylive/getLiveAndMatch          POST        赛事列表
     * @param matchType 赛事类型             all/live/end
     * @param days 全部（赛事日期或最近几天） 如： 09-09
     * @return
     */
    @FormUrlEncoded
    @POST("user/mylive/getLiveAndMatch")
    Observable<Page<Match>> getMatchList(@Field("matchType") String matchType , @Field("days") String days , @Field("pageNum") int pageNum, @Field("pageSize") int pageSize );

    /**
     * user/mylive/app/getLiveAndMatch      POST        赛事详情
     * @param matchId 赛事id
     * @return
     */
    @FormUrlEncoded
    @POST("user/mylive/app/getLiveAndMatch")
    Observable<Match> getLiveAndMatch(@Field("matchId") int matchId);

    /**
     * 赛事预约
     * @param matchId 赛事id
     * @return
     */
    @FormUrlEncoded
    @POST("user/reservation/add")
    Observable<ResponseBody> addReservation(@Field("matchId") int matchId);

    /**
     * 取消赛事预约
     * @return
     */
    @POST("user/reservation/delete/{matchId}")
    Observable<ResponseBody> removeReservation(@Path("matchId") int matchId);

    /**
     * 获取预约赛事
     * @return
     */
    @FormUrlEncoded
    @POST("user/reservation/getReservation")
    Observable<Page<Match>> getReservation(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);



//-----------------------------------------------------竞猜比分----------------------------------------------------------------

    /**
     * leagueList/{date}   POST   赛事日期
     * @param date
     * @return
     */
    @POST("user/match/football/leagueList/{date}")
    Observable<List<League>> leagueList(@Path("date") String date);

    /**
     * 赛事列表
     * @param type 是否冠名 0 否，1是
     * @param date 赛事日期   如：   2020-09-09
     * @param leagueIdsStr
     * @param pageNum
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("user/match/football/list")
    Observable<Page<MatchFootaball>> footballList(@Field("type") int type, @Field("date") String date,@Field("leagueIdStr") String leagueIdsStr, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

}
