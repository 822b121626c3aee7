/*
 * Provides the news endpoints as Observables from one shared instance. Each method gets a NewsApi
 * from getApi, built on the current UrlManage host and the InfiniteServiceAdapter client. It
 * forwards its arguments unchanged and unwraps the HttpResponse envelope with httpCompose. Unlike
 * MatchRepository, ReplyComment takes uid and token from the caller rather than from
 * CommonAppConfig.
 */
package com.galrolio.core.service;

import com.galrolio.core.entity.Comment;
import com.galrolio.core.entity.NewInfoList;
import com.galrolio.core.entity.NewsInfo;
import com.galrolio.core.entity.NewsLabel;
import com.galrolio.core.http.adapter.InfiniteServiceAdapter;
import com.galrolio.core.http.retrofit.RetrofitClient;
import com.galrolio.core.tools.RxUtil;
import com.galrolio.core.tools.UrlManage;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.OkHttpClient;

public class NewsRepository
{
    /**
     * Created by the first getInstance call and reused after that.
     */
    private static NewsRepository instance;

    private NewsApi getApi() {
        return RetrofitClient.getInstance().getApiService(UrlManage.getInstance().getHost(), NewsApi.class,this.getOkHttpClient());
    }

    public static NewsRepository getInstance()
    {
        if (instance==null)
        {
            instance=new NewsRepository();
        }
        return instance;
    }

    private OkHttpClient getOkHttpClient(){
        return InfiniteServiceAdapter.getInstance().getOkHttpClient();
    }

    //appapi/?service=News.GetNewsInfo
    public Observable<NewsInfo> GetNewsInfo(int contentid)
    {
        return getApi().GetNewsInfo(contentid).compose(RxUtil.httpCompose());
    }

    ///appapi/?service=News.GetNewsLabels
    public Observable<NewsLabel> GetNewsLabels(int p)
    {
        return getApi().GetNewsLabels(p).compose(RxUtil.httpCompose());
    }

    ///appapi/?service=News.GetNewslist
    public Observable<NewInfoList> GetNewslist(String pid, int recommend, int limit, int p)
    {
        return getApi().GetNewslist(pid,recommend,limit,p).compose(RxUtil.httpCompose());
    }

    ///appapi/?service=News.ReplyComment
    public Observable<Comment> ReplyComment(String uid, String token, int commentid, String content)
    {
        // commentid is an int to match NewsApi.ReplyComment, so a caller holding a string id must
        // parse it first.
        return getApi().ReplyComment(uid,token,commentid,content).compose(RxUtil.httpCompose());
    }
}
