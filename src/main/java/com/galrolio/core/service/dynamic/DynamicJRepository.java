/*
 * Singleton facade over DynamicJapi for posts, comments, replies, likes and reports. Each method
 * passes its arguments unchanged and in the same order to the matching API method, then applies
 * RxUtil's scheduler transformer. The API proxy is rebuilt on every call from UrlManage's current
 * host and InfiniteServiceJadapter's shared client. Because Retrofit's Observables are cold, no
 * request is made until the result is subscribed.
 */
package com.galrolio.core.service.dynamic;

import com.galrolio.core.entity.dynamic.Dynamic;
import com.galrolio.core.entity.dynamic.DynamicComment;
import com.galrolio.core.entity.dynamic.DynamicReply;
import com.galrolio.core.entity.dynamic.ReportItem;
import com.galrolio.core.http.adapter.InfiniteServiceJadapter;
import com.galrolio.core.http.response.Page;
import com.galrolio.core.http.retrofit.RetrofitJclient;
import com.galrolio.core.tools.RxUtil;
import com.galrolio.core.tools.UrlManage;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

public class DynamicJRepository {
    private static DynamicJRepository instance;

    /**
     * Read per call so a host switch in UrlManage applies to the next request.
     */
    private DynamicJapi getApi() {
        return RetrofitJclient.getInstance().getApiService(UrlManage.getInstance().getHostUrl(), DynamicJapi.class, getOkHttpClient());
    }

    public static DynamicJRepository getInstance() {
        if (instance == null) {
            instance = new DynamicJRepository();
        }
        return instance;
    }
    private OkHttpClient getOkHttpClient(){
        return InfiniteServiceJadapter.getInstance().getOkHttpClient();
    }

    // 发布评论
    /**
     * @param  commentType  评论类型
     * @param  toUid 对谁说的
     * @param  parentId 上级回复id
    */
    public Observable<ResponseBody> addComment(int dynamicId,int commentType,String content,Integer toUid,Integer parentId,String returnUsername){
        // toUid, parentId and returnUsername may be null, since Retrofit leaves out null @Field
        // values. A top-level comment can therefore be sent without them.
        return getApi().addComment(dynamicId,commentType,content,toUid,parentId,returnUsername)
            .compose(RxUtil.<ResponseBody>schedulersTransformer());
    }

    // 发布动态
    /**
     * @param  contentType  内容类型
     * @param  title  标题
     * @param  topicId  话题id
    */
    public Observable<ResponseBody> addDynamic(int contentType,String title,String picture,String videoPic,String href,int topicId){
        // picture, videoPic and href may be null and are then left out of the form. topicId is an
        // int and is always sent, so 0 goes out as "topicId=0".
        return getApi().addDynamic(contentType,title,picture,videoPic,href,topicId)
            .compose(RxUtil.<ResponseBody>schedulersTransformer());
    }

    // 获取匹配话题的动态列表
    /**
     * @param  topicId  话题id
    */
    public Observable<Page<Dynamic>> dynamicMatchTopic(int topicId,int pageNum,int pageSize){
        // pageNum and pageSize pass through unchanged. Whether paging starts at 0 or 1 is decided
        // by the server.
        return getApi().dynamicMatchTopic(topicId,pageNum,pageSize)
            .compose(RxUtil.<Page<Dynamic>>schedulersTransformer());
    }

    // 获取动态分类列表信息
    
    public Observable<List<ReportItem>> getAllClassify(){
        return getApi().getAllClassify()
            .compose(RxUtil.<List<ReportItem>>schedulersTransformer());
    }

    // 获取评论列表
    public Observable<Page<DynamicComment>> getCommentList(int dynamicId,int pageNum,int pageSize){
        return getApi().getCommentList(dynamicId,pageNum,pageSize)
            .compose(RxUtil.<Page<DynamicComment>>schedulersTransformer());
    }

    // 获取动态评论下的所有回复
    public Observable<List<DynamicReply>> getCommentReplyAllList(int commentId){
        // Returns a plain List with no Page wrapper, so every reply comes back in one response.
        return getApi().getCommentReplyAllList(commentId)
            .compose(RxUtil.<List<DynamicReply>>schedulersTransformer());
    }

    // 获取评论下的回复
    
    public Observable<Page<DynamicReply>> getCommentReplyList(int commentId,int pageNum,int pageSize){
        return getApi().getCommentReplyList(commentId,pageNum,pageSize)
            .compose(RxUtil.<Page<DynamicReply>>schedulersTransformer());
    }

    // 获取动态列表
    
    public Observable<Page<Dynamic>> getDynamic(int type,int pageNum,int pageSize){
        return getApi().getDynamic(type,pageNum,pageSize)
            .compose(RxUtil.<Page<Dynamic>>schedulersTransformer());
    }

    // 我的动态列表
    
    public Observable<Page<Dynamic>> getMyDynamic(int pageNum,int pageSize){
        return getApi().getMyDynamic(pageNum,pageSize)
            .compose(RxUtil.<Page<Dynamic>>schedulersTransformer());
    }

    // 获取某人的所有动态
    
    public Observable<Page<Dynamic>> getUserDynamic(int userId,int pageNum,int pageSize){
        // userId is placed in the URL path here, unlike userDynamic, which sends it as a form
        // field to another endpoint.
        return getApi().getUserDynamic(userId,pageNum,pageSize)
            .compose(RxUtil.<Page<Dynamic>>schedulersTransformer());
    }

    // 举报动态
    
    public Observable<ResponseBody> reportDynamic(String classify,String content,int dynamicId,int dynamicType,int toUid){
        // Returns the raw ResponseBody unparsed. The subscriber reads it and should close it, as
        // OkHttp requires.
        return getApi().reportDynamic(classify,content,dynamicId,dynamicType,toUid)
            .compose(RxUtil.<ResponseBody>schedulersTransformer());
    }

    // 更新动态评论点赞信息
    
    public Observable<DynamicComment> updateCommentsLike(int commentId,int state){
        // Unlike updateDynamicLike, this one yields the comment parsed from the response.
        return getApi().updateCommentsLike(commentId,state)
            .compose(RxUtil.<DynamicComment>schedulersTransformer());
    }

    // 更新动态点赞信息
    
    public Observable<ResponseBody> updateDynamicLike(int dynamicId,int state){
        return getApi().updateDynamicLike(dynamicId,state)
            .compose(RxUtil.<ResponseBody>schedulersTransformer());
    }

    // 个人信息主页
    /**
     * @param  pageNum  当前页
     * @param  pageSize  每页几条
     * @param  userId  用户ID
    */
    public Observable<Page<Dynamic>> userDynamic(int pageNum,int pageSize,int userId){
        // userId comes last here, so callers must not reuse getUserDynamic's argument order.
        return getApi().userDynamic(pageNum,pageSize,userId)
            .compose(RxUtil.<Page<Dynamic>>schedulersTransformer());
    }
}
