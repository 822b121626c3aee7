/*
 * Wraps HomeJapi in a lazily created singleton that fills in a fixed page size of 10 and applies
 * RxUtil's scheduler transformer to every call. Each public method calls getApi on every request,
 * which asks RetrofitJclient for a service bound to the host URL UrlManage returns at that moment
 * and to the OkHttpClient shared through InfiniteServiceJadapter. Callers pass only the page
 * number, plus a partition type or keyword where needed, and subscribe to the returned Observable
 * to run the request.
 */
package com.galrolio.core.service.home;

import com.galrolio.core.entity.home.Live;
import com.galrolio.core.entity.home.SearchResult;
import com.galrolio.core.http.adapter.InfiniteServiceJadapter;
import com.galrolio.core.http.response.Page;
import com.galrolio.core.http.retrofit.RetrofitJclient;
import com.galrolio.core.tools.RxUtil;
import com.galrolio.core.tools.UrlManage;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.OkHttpClient;

//首页相关
public class HomeJrepository {
    /**
     * Stays null until the first getInstance call, then holds the one instance used afterwards.
     */
    private static HomeJrepository instance;
    /**
     * Sent as the pageSize field of every paged request here, so getHot(3) asks for the third page
     * of 10 items.
     */
    public static final int pageSize = 10;

    /**
     * Reads the host URL on each call rather than storing a service, so every request is built
     * against the host configured at the time it is made.
     */
    private HomeJapi getApi() {
        return RetrofitJclient.getInstance().getApiService(UrlManage.getInstance().getHostUrl(), HomeJapi.class, getOkHttpClient());
    }

    public static HomeJrepository getInstance() {
        if (instance == null) {
            instance = new HomeJrepository();
        }
        return instance;
    }

    /**
     * 获取共用的OkHttpClient
     */
    private OkHttpClient getOkHttpClient() {
        return InfiniteServiceJadapter.getInstance().getOkHttpClient();
    }


    /**
     * 获取热门列表数据
     */
    public Observable<Page<Live>> getHot(int pageNum) {

        // Arguments follow HomeJapi.getHot, which takes pageSize first; swapping them would ask
        // for page 10 at the requested size.
        return getApi().getHot(pageSize, pageNum)
                .compose(RxUtil.schedulersTransformer());
    }

    /**
     * 获取热门分区数据
     */
    public Observable<List<Live>> getHotRecscreen() {

        return getApi().getHotRecscreen()
                .compose(RxUtil.schedulersTransformer());
    }

    //获取推荐标签下的主播列表
    public Observable<Page<Live>> getRecommendAnchor(int pageNum) {

        // Unlike getHot, this endpoint's Java signature takes pageNum first, so the order is
        // reversed here to match.
        return getApi().getRecommendAnchor(pageNum, pageSize)
                .compose(RxUtil.schedulersTransformer());
    }


    //通过分区ID获取主播列表
    public Observable<Page<Live>> getClassLive(int type,int pageNum) {

        // type is the partition ID and is passed through unchanged; pageSize sits between type and
        // pageNum as the interface expects.
        return getApi().getClassLive(type, pageSize, pageNum)
                .compose(RxUtil.schedulersTransformer());
    }

    /**
     * 搜索
     * @param params 关键词
     */
    public Observable<Page<SearchResult>> search(int pageNum, String params) {
        // The keyword goes out as the params form field, together with the page number and the
        // fixed size of 10.
        return getApi().search(pageNum,pageSize,params)
                .compose(RxUtil.schedulersTransformer());
    }


}
