/*
 * Fetches the live category list and the full topic tag list. Each call builds a TopicJapi proxy
 * from UrlManage's current host and InfiniteServiceJadapter's OkHttpClient, then applies RxUtil's
 * shared transformer.
 */
package com.galrolio.core.service.topic;

import com.galrolio.core.entity.topic.LiveCategory;
import com.galrolio.core.entity.topic.Topic;
import com.galrolio.core.http.adapter.InfiniteServiceJadapter;
import com.galrolio.core.http.retrofit.RetrofitJclient;
import com.galrolio.core.tools.RxUtil;
import com.galrolio.core.tools.UrlManage;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.OkHttpClient;

public class TopicJRepository {

    private static TopicJRepository instance;

    public static TopicJRepository getInstance() {
        if (instance == null) {
            instance = new TopicJRepository();
        }
        return instance;
    }

    private OkHttpClient getOkHttpClient() {
        return InfiniteServiceJadapter.getInstance().getOkHttpClient();
    }


    /**
     * Looked up per call rather than stored, so a host URL change takes effect on the next fetch.
     */
    private TopicJapi getApi() {
        return RetrofitJclient.getInstance().getApiService(UrlManage
                .getInstance().getHostUrl(), TopicJapi.class, getOkHttpClient());
    }

    /**
     * 直播分类
     * @return
     */
    public Observable<List<LiveCategory>> getAllLiveCategoryList() {
        // Takes no arguments; the server decides the whole list and nothing is paged.
        return getApi()
                .getAllLiveCategoryList()
                .compose(RxUtil.schedulersTransformer());
    }

    /**
     * 全部话题标签列表
     * @return
     */
    public Observable<List<Topic>> getAllTopicTagList() {
        return getApi()
                .getAllTopicTagList()
                .compose(RxUtil.schedulersTransformer());
    }
}
