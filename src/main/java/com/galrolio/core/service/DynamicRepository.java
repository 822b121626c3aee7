/*
 * Offers the dynamic-feed, comment, like, label and report calls as RxJava Observables to callers
 * that use the one instance from getInstance. Each public method gets a DynamicApi from getApi,
 * which RetrofitClient binds to the current UrlManage host and to the OkHttpClient from
 * InfiniteServiceAdapter. The method then makes one call and composes the reply with an RxUtil
 * transformer. Like, comment-fetch and posting calls use httpListCompose, while the feed, label,
 * reply and report calls use httpCompose. The class keeps no state other than the shared instance.
 */
package com.galrolio.core.service;

import com.galrolio.core.entity.ActiveBean;
import com.galrolio.core.entity.ActiveCommentBean;
import com.galrolio.core.entity.ActiveCommentData;
import com.galrolio.core.entity.ActiveTopicBean;
import com.galrolio.core.entity.CommentResult;
import com.galrolio.core.entity.LikeResult;
import com.galrolio.core.entity.VideoReportBean;
import com.galrolio.core.http.adapter.InfiniteServiceAdapter;
import com.galrolio.core.http.retrofit.RetrofitClient;
import com.galrolio.core.tools.RxUtil;
import com.galrolio.core.tools.UrlManage;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Thin wrapper over DynamicApi. Each method forwards its arguments unchanged (save where its own
 * comment says otherwise) and unwraps the server envelope through an RxUtil transformer. That
 * transformer must stay paired with the envelope type DynamicApi declares for that call.
 */
public class DynamicRepository {
    /**
     * Shared instance: the first getInstance call creates it and every later call returns it.
     */
    private static DynamicRepository instance;

    private DynamicApi getApi() {
        // The host is read again each time getApi runs, so each request is built against whatever
        // UrlManage reports at that moment.
        return RetrofitClient.getInstance().getApiService(UrlManage.getInstance().getHost(), DynamicApi.class,this.getOkHttpClient());
    }

    public static DynamicRepository getInstance()
    {
        if (instance==null)
        {
            instance=new DynamicRepository();
        }
        return instance;
    }

    /**
     * Every repository in this package takes its HTTP client from InfiniteServiceAdapter in this
     * same way.
     */
    private OkHttpClient getOkHttpClient(){
        return InfiniteServiceAdapter.getInstance().getOkHttpClient();
    }


    public Observable<List<ActiveBean>> GetNewDynamic(String uid, String token, int p){
        // The feed and list calls use httpCompose, and each emission is a whole List<ActiveBean>
        // rather than separate beans.
        return getApi().GetNewDynamic(uid, token, p).compose(RxUtil.httpCompose());
    }

    public Observable<LikeResult> addCommentLike(String uid, String token, String comment_id, String sign){
        // The like calls unwrap through httpListCompose and emit one LikeResult. sign is passed
        // through unchanged, so the caller must compute it.
        return getApi().addCommentLike(uid, token, comment_id, sign).compose(RxUtil.httpListCompose());
    }

    public Observable<LikeResult> addLike(String uid, String token, String dynamic_id, String sign){
        return getApi().addLike(uid, token, dynamic_id, sign).compose(RxUtil.httpListCompose());
    }

    public Observable<List<ActiveBean>> getAttentionDynamic(String uid, String token, int p){
        return getApi().getAttentionDynamic(uid, token, p).compose(RxUtil.httpCompose());
    }

    public Observable<ActiveCommentData> getComments(String uid, String token, String dynamic_id, int p){
        return getApi().getComments(uid, token, dynamic_id, p).compose(RxUtil.httpListCompose());
    }

    public Observable<List<ActiveTopicBean>> getDynamicLabels(String uid, String token, int p){
        return getApi().getDynamicLabels(uid, token, p).compose(RxUtil.httpCompose());
    }

    public Observable<List<ActiveBean>> getHomeDynamic(final String uid, String token, String touid, int p){
        return getApi().getHomeDynamic(uid, token, touid, p).compose(RxUtil.httpCompose());
    }

    public Observable<List<ActiveTopicBean>> getHotDynamicLabels(String uid, String token){
        return getApi().getHotDynamicLabels(uid, token).compose(RxUtil.httpCompose());
    }

    public Observable<List<ActiveBean>> getLabelDynamic(String uid, String token, String label_id, int p){
        return getApi().getLabelDynamic(uid, token, label_id, p).compose(RxUtil.httpCompose());
    }

    public Observable<List<ActiveBean>> getRecommendDynamics(String uid, String token, int p){
        return getApi().getRecommendDynamics(uid, token, p).compose(RxUtil.httpCompose());
    }

    public Observable<List<ActiveCommentBean>> getReplys(String uid, String token, String comment_id, int p){
        return getApi().getReplys(uid, token, comment_id, p).compose(RxUtil.httpCompose());
    }

    public Observable<List<VideoReportBean>> getReportlist(){
        return getApi().getReportlist().compose(RxUtil.httpCompose());
    }

    public Observable<List<String>> report(String uid, String token, String dynamic_id, String content){
        return getApi().report(uid, token, dynamic_id, content).compose(RxUtil.httpCompose());
    }

    public Observable<CommentResult> setComment(String uid, String token, String dynamic_id, String touid, String commentid, String parentid, String content){
        // Beyond the caller's seven arguments, three more are always sent as 0, "" and 0, and the
        // caller cannot change them.
        return getApi().setComment(uid, token, dynamic_id, touid, commentid, parentid, content,0,"",0).compose(RxUtil.httpListCompose());
    }

    /**
     * Each argument goes to the DynamicApi.setDynamic field of its meaning: type as type, title as
     * title, thumbs as thumb, area as address and label_id as labelid. video_thumb, href, voice,
     * length and sign are fixed here as "", "", "", 0 and "", and label_name, content, file_md5s,
     * kid and k_name have no field there, so they are not sent.
     */
    public Observable<ActiveBean> setDynamic(String uid, String token, double lat, double lng, String city, int label_id, String label_name, String title, String content, String thumbs, String file_md5s, String type, int kid, String area, String k_name){
        // Integer.parseInt runs before any Observable exists. A type of "2" is sent as 2, but a
        // non-numeric or empty type throws NumberFormatException from this method itself, not
        // through onError. A label_id of 7 goes out as "7".
        return getApi().setDynamic(uid, token, lat, lng, city, Integer.parseInt(type), title, thumbs, "", "", area, "", 0, String.valueOf(label_id), "").compose(RxUtil.httpListCompose());
    }

}
