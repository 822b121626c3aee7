/*
 * Declares two parameterless POST calls that return full lists of live categories and topic tags.
 */
package com.galrolio.core.service.topic;

import com.galrolio.core.entity.topic.LiveCategory;
import com.galrolio.core.entity.topic.Topic;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.POST;

public interface TopicJapi {

    /**
     * 直播分类
     * @return
     */
    @POST("user/topic/getAllLiveCategoryList")
    Observable<List<LiveCategory>> getAllLiveCategoryList();

    /**
     * 全部话题标签列表
     * @return
     */
    @POST("user/topic/getAllTopicTagList")
    Observable<List<Topic>> getAllTopicTagList();

}
