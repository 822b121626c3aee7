/*
 * Wraps NewsJapi for the news screens. Each method gets a fresh proxy against the current host URL
 * and applies RxUtil's shared transformer to the result. Both paged lists fix the page size here,
 * so callers only choose a category and a page number.
 */
package com.galrolio.core.service.news;

import com.galrolio.core.entity.news.News;
import com.galrolio.core.entity.news.NewsCategory;
import com.galrolio.core.entity.news.NewsDetail;
import com.galrolio.core.http.adapter.InfiniteServiceJadapter;
import com.galrolio.core.http.response.Page;
import com.galrolio.core.http.retrofit.RetrofitJclient;
import com.galrolio.core.tools.RxUtil;
import com.galrolio.core.tools.UrlManage;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

public class NewsJrepository {

    private static NewsJrepository instance;

    /**
     * Sent with both news list calls. For example, getNewsList(3, 2) posts categoryId=3,
     * pageSize=10, pageNum=2.
     */
    public final static int pageSize = 10;

    public static NewsJrepository getInstance() {
        if (instance == null) {
            instance = new NewsJrepository();
        }
        return instance;
    }

    private OkHttpClient getOkHttpClient() {
        return InfiniteServiceJadapter.getInstance().getOkHttpClient();
    }


    /**
     * Rebuilt on each call from UrlManage's host URL, so a changed host is used by the next
     * request.
     */
    private NewsJapi getApi() {
        return RetrofitJclient.getInstance().getApiService(UrlManage
                .getInstance().getHostUrl(), NewsJapi.class, getOkHttpClient());
    }

    public Observable<List<NewsCategory>> getNewsCategories() {
        return getApi()
                .getNewsCategories()
                .compose(RxUtil.schedulersTransformer());
    }

    public Observable<Page<News>> getRecNews(int categoryId, int pageNum) {
        // NewsJapi takes pageSize before pageNum, the reverse of this method's own order. Swapping
        // them would request page 10 with a page size of pageNum.
        return getApi()
                .getRecNews(categoryId, pageSize, pageNum)
                .compose(RxUtil.schedulersTransformer());
    }

    public Observable<Page<News>> getNewsList(int categoryId, int pageNum) {
        return getApi()
                .getNewsList(categoryId, pageSize, pageNum)
                .compose(RxUtil.schedulersTransformer());
    }

    public Observable<NewsDetail> getNewsDetail( int analyseId) {
        // The id fills the {id} path segment, so no form body is sent.
        return getApi()
                .getNewsDetail(analyseId)
                .compose(RxUtil.schedulersTransformer());
    }

    public Observable<ResponseBody> sendComment(int analyseId, String content) {
        return getApi()
                .sendCommend(analyseId, content)
                .compose(RxUtil.schedulersTransformer());
    }
}
