/*
 * Retrofit declaration of the dynamic feed endpoints: several dynamic lists, labels, comments and
 * replies, likes, reports, and posting a dynamic or a comment. Each is a POST to the shared
 * /appapi/ path, with the server action named in the service query parameter. Every method except
 * getReportlist sends uid and token as form fields. HttpResponse wraps list results.
 * HttpListResponse wraps single objects such as LikeResult, CommentResult, ActiveCommentData and
 * the posted ActiveBean, the same split that CommonRepository unwraps with its two compose
 * helpers.
 */
package com.galrolio.core.service;

import com.galrolio.core.entity.ActiveBean;
import com.galrolio.core.entity.ActiveCommentBean;
import com.galrolio.core.entity.ActiveCommentData;
import com.galrolio.core.entity.ActiveTopicBean;
import com.galrolio.core.entity.CommentResult;
import com.galrolio.core.entity.LikeResult;
import com.galrolio.core.entity.VideoReportBean;
import com.galrolio.core.http.response.HttpListResponse;
import com.galrolio.core.http.response.HttpResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DynamicApi {
    @FormUrlEncoded
    @POST("/appapi/?service=Dynamic.GetNewDynamic")
    Observable<HttpResponse<List<ActiveBean>>> GetNewDynamic(@Field("uid") String uid, @Field("token") String token, @Field("p") int p);

    /**
     * Like calls post uid, token, the target id and sign together; Retrofit omits a String field
     * whose value is null instead of sending it empty.
     */
    @FormUrlEncoded
    @POST("/appapi/?service=Dynamic.addCommentLike")
    Observable<HttpListResponse<LikeResult>> addCommentLike(@Field("uid") String uid, @Field("token") String token, @Field("commentid") String commentid, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("/appapi/?service=Dynamic.addLike")
    Observable<HttpListResponse<LikeResult>> addLike(@Field("uid") String uid, @Field("token") String token, @Field("dynamicid") String dynamicid, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("/appapi/?service=Dynamic.getAttentionDynamic")
    Observable<HttpResponse<List<ActiveBean>>> getAttentionDynamic(@Field("uid") String uid, @Field("token") String token, @Field("p") int p);

    /**
     * Comments come back as one ActiveCommentData in the list envelope, while getReplys returns a
     * plain list of ActiveCommentBean.
     */
    @FormUrlEncoded
    @POST("/appapi/?service=Dynamic.getComments")
    Observable<HttpListResponse<ActiveCommentData>> getComments(@Field("uid") String uid, @Field("token") String token, @Field("dynamicid") String dynamicid, @Field("p") int p);

    @FormUrlEncoded
    @POST("/appapi/?service=Dynamic.getDynamicLabels")
    Observable<HttpResponse<List<ActiveTopicBean>>> getDynamicLabels(@Field("uid") String uid, @Field("token") String token, @Field("p") int p);

    @FormUrlEncoded
    @POST("/appapi/?service=Dynamic.getHomeDynamic")
    Observable<HttpResponse<List<ActiveBean>>> getHomeDynamic(@Field("uid") String uid, @Field("token") String token, @Field("touid") String touid, @Field("p") int p);

    @FormUrlEncoded
    @POST("/appapi/?service=Dynamic.getHotDynamicLabels")
    Observable<HttpResponse<List<ActiveTopicBean>>> getHotDynamicLabels(@Field("uid") String uid, @Field("token") String token);

    /**
     * labelid is sent as a String, the same type setDynamic uses for its own labelid field.
     */
    @FormUrlEncoded
    @POST("/appapi/?service=Dynamic.getLabelDynamic")
    Observable<HttpResponse<List<ActiveBean>>> getLabelDynamic(@Field("uid") String uid, @Field("token") String token, @Field("labelid") String labelid, @Field("p") int p);

    @FormUrlEncoded
    @POST("/appapi/?service=Dynamic.getRecommendDynamics")
    Observable<HttpResponse<List<ActiveBean>>> getRecommendDynamics(@Field("uid") String uid, @Field("token") String token, @Field("p") int p);

    @FormUrlEncoded
    @POST("/appapi/?service=Dynamic.getReplys")
    Observable<HttpResponse<List<ActiveCommentBean>>> getReplys(@Field("uid") String uid, @Field("token") String token, @Field("commentid") String commentid, @Field("p") int p);

    @POST("/appapi/?service=Dynamic.getReportlist")
    Observable<HttpResponse<List<VideoReportBean>>> getReportlist();

    @FormUrlEncoded
    @POST("/appapi/?service=Dynamic.report")
    Observable<HttpResponse<List<String>>> report(@Field("uid") String uid, @Field("token") String token, @Field("dynamicid") String dynamicid, @Field("content") String content);

    /**
     * The ints type and length are always sent, even when 0, while any String argument that is
     * null, such as commentid or parentid, is left out of the body.
     */
    @FormUrlEncoded
    @POST("/appapi/?service=Dynamic.setComment")
    Observable<HttpListResponse<CommentResult>> setComment(@Field("uid") String uid, @Field("token") String token, @Field("dynamicid") String dynamicid, @Field("touid") String touid, @Field("commentid") String commentid, @Field("parentid") String parentid, @Field("content") String content, @Field("type") int type, @Field("voice") String voice, @Field("length") int length);

    /**
     * lat and lng are written as Java's default double text, so 22.5 becomes "22.5" and 0 becomes
     * "0.0". Fields go into the form body in the order the parameters are declared.
     */
    @FormUrlEncoded
    @POST("/appapi/?service=Dynamic.setDynamic")
    Observable<HttpListResponse<ActiveBean>> setDynamic(@Field("uid") String uid, @Field("token") String token, @Field("lat") double lat, @Field("lng") double lng, @Field("city") String city, @Field("type") int type, @Field("title") String title, @Field("thumb") String thumb, @Field("video_thumb") String video_thumb, @Field("href") String href, @Field("address") String address, @Field("voice") String voice, @Field("length") int length, @Field("labelid") String labelid, @Field("sign") String sign);
}
