/*
 * Declares the match endpoints as a Retrofit interface of form-encoded POSTs to /appapi/, with the
 * service query parameter naming the action. All six methods return a plain HttpResponse envelope,
 * so MatchRepository unwraps each with httpCompose. The scheduling calls and GetMatchInfo send uid
 * and token. GetMatchList and MatchClass send neither.
 */
package com.galrolio.core.service;

import com.galrolio.core.entity.MatchBean;
import com.galrolio.core.entity.MatchListBean;
import com.galrolio.core.entity.Matclass;
import com.galrolio.core.entity.SchedulMatch;
import com.galrolio.core.http.response.HttpResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * recommend and p are declared int and are sent as their decimal text, so a recommend of 1 and a p
 * of 2 go out as "1" and "2". matchType, date and pid are strings and are sent as given.
 * GetMatchList and GetSchedulMatch share the MatchListBean payload type.
 */
public interface MatchApi
{

    //appapi/?service=Match.CancelSchedulMatch
    @FormUrlEncoded
    @POST("/appapi/?service=Match.CancelSchedulMatch")
    Observable<HttpResponse<List<String>>> CancelSchedulMatch(@Field("uid") String uid,
                                                @Field("token") String token,
                                                @Field("matchid") String matchid);


    ///appapi/?service=Match.GetMatchInfo
    @FormUrlEncoded
    @POST("/appapi/?service=Match.GetMatchInfo")
    Observable<HttpResponse<MatchBean>> GetMatchInfo(@Field("uid") String uid,
                                         @Field("token") String token,
                                         @Field("matchid") String matchid);

    ///appapi/?service=Match.GetMatchList
    @FormUrlEncoded
    @POST("/appapi/?service=Match.GetMatchList")
    Observable<HttpResponse<MatchListBean>> GetMatchList(@Field("matchType") String matchType,
                                                         @Field("date") String date,
                                                         @Field("recommend") int recommend,
                                                         @Field("p") int p,
                                                         @Field("pid") String pid);



    ///appapi/?service=Match.GetSchedulMatch
    @FormUrlEncoded
    @POST("/appapi/?service=Match.GetSchedulMatch")
    Observable<HttpResponse<MatchListBean>> GetSchedulMatch(@Field("uid") String uid,
                                               @Field("token") String token,
                                               @Field("p") int p);


    ///appapi/?service=Match.MatchClass
    @FormUrlEncoded
    @POST("/appapi/?service=Match.MatchClass")
    Observable<HttpResponse<Matclass>> MatchClass(@Field("p") int p);


    //appapi/?service=Match.SchedulMatch
    @FormUrlEncoded
    @POST("/appapi/?service=Match.SchedulMatch")
    Observable<HttpResponse<SchedulMatch>> SchedulMatch(@Field("uid") String uid,
                                                        @Field("token") String token,
                                                        @Field("matchid") String matchid);

}
