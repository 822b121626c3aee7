/*
 * Retrofit declarations for the post and comment endpoints. @FormUrlEncoded methods send each
 * @Field as a form pair in the POST body. {commentId} and {userId} are filled from @Path
 * arguments. Parsed bodies come back as Observables, or as raw ResponseBody where no model is
 * declared.
 */
package com.galrolio.core.service.dynamic;

import com.galrolio.core.entity.dynamic.Dynamic;
import com.galrolio.core.entity.dynamic.DynamicComment;
import com.galrolio.core.entity.dynamic.DynamicReply;
import com.galrolio.core.entity.dynamic.ReportItem;
import com.galrolio.core.http.response.Page;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DynamicJapi {

    /**
     * Integer fields that are null are dropped from the form, while int fields are always sent.
     */
    @FormUrlEncoded
    @POST("user/dynamicComment/addComment")
    
    Observable<ResponseBody> addComment(@Field("dynamicId") int dynamicId, @Field("commentType") int commentType, @Field("content")
     String content, @Field("toUid") Integer toUid, @Field("parentId") Integer parentId, @Field("returnUsername")
     String returnUsername);

    @FormUrlEncoded
    @POST("user/dynamic/addDynamic")
    
    Observable<ResponseBody> addDynamic(@Field("contentType") int contentType, @Field("title") String title
     ,@Field("picture") String picture, @Field("videoPic") String videoPic, @Field("href")
    String href, @Field("topicId") int topicId);

    @FormUrlEncoded
    @POST("user/dynamic/dynamicMatchTopic")
    
    Observable<Page<Dynamic>> dynamicMatchTopic(@Field("topicId") int topicId, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    @POST("user/dynamic/getAllClassify")
    Observable<List<ReportItem>> getAllClassify();

    @FormUrlEncoded
    @POST("user/dynamicComment/getCommentList")
    
    Observable<Page<DynamicComment>> getCommentList(@Field("dynamicId") int dynamicId, @Field("pageNum") int pageNum
     ,@Field("pageSize") int pageSize);

    /**
     * The only input is the path id, so this method is not form-encoded either.
     */
    @POST("user/dynamicComment/getCommentReplyAllList/{commentId}")
    Observable<List<DynamicReply>> getCommentReplyAllList(@Path("commentId") int commentId);

    @FormUrlEncoded
    @POST("user/dynamicComment/getCommentReplyList/{commentId}")
    
    Observable<Page<DynamicReply>> getCommentReplyList(@Path("commentId") int commentId, @Field("pageNum") int pageNum
     ,@Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("user/dynamic/getDynamic")
    Observable<Page<Dynamic>> getDynamic(@Field("type") int type,@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("user/dynamic/getMyDynamic")
    Observable<Page<Dynamic>> getMyDynamic(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * Shares the getDynamic path but adds a trailing userId segment, so the server treats it as a
     * separate route.
     */
    @FormUrlEncoded
    @POST("user/dynamic/getDynamic/{userId}")
    
    Observable<Page<Dynamic>> getUserDynamic(@Path("userId") int userId, @Field("pageNum") int pageNum, @Field("pageSize")
     int pageSize);

    @FormUrlEncoded
    @POST("user/dynamic/reportDynamic")
    
    Observable<ResponseBody> reportDynamic(@Field("classify") String classify, @Field("content") String content
     ,@Field("dynamicId") int dynamicId, @Field("dynamicType") int dynamicType, @Field("toUid") int toUid);

    /**
     * Declared with a DynamicComment result, so the converter parses the updated comment from the
     * body.
     */
    @FormUrlEncoded
    @POST("user/dynamic/updateCommentsLike")
    
    Observable<DynamicComment> updateCommentsLike(@Field("commentId") int commentId, @Field("state") int state);

    @FormUrlEncoded
    @POST("user/dynamic/updateDynamicLike")
    
    Observable<ResponseBody> updateDynamicLike(@Field("dynamicId") int dynamicId, @Field("state") int state);

    /**
     * The user id goes in the form body here, not the path, and follows the paging fields.
     */
    @FormUrlEncoded
    @POST("user/dynamic/homeDynamic")
    
    Observable<Page<Dynamic>> userDynamic(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize, @Field("userId") int userId);
}
