/*
 * Shows one news category: a banner of recommended items above a paged, pull-to-refresh list. The
 * category id comes from the arguments set by newInstance. initViewAndData finds the views,
 * requests the banner, and then sets up the list, which fires the first page load. The pageNum
 * field is shared by the refresh and load-more listeners, loadData's callbacks and the comment
 * event. A refresh resets it to 1 and reloads both the banner and the list.
 */
package com.galrolio.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.galrolio.common.Constants;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.base.BaseFragment;
import com.galrolio.core.entity.news.News;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.response.Page;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.news.NewsJrepository;
import com.galrolio.core.tools.ColorUtils;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.main.R;
import com.galrolio.main.activity.NewsDetailActivity;
import com.galrolio.main.adapter.NewsAdapter;
import com.galrolio.main.adapter.NewsBannerAdapter;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsSubFragment extends BaseFragment {
    private SmartRefreshLayout srlRefresh;
    private Banner banner;
    private RecyclerView rvList;
    private NewsAdapter adapter;
    private CircleIndicator indicator;

    /**
     * Category id from the "id" argument. It stays 0 if the argument is absent.
     */
    private int id;
    /**
     * The same list instance is handed to NewsAdapter, so every change here must be followed by a
     * notify call on the adapter.
     */
    private List<News> dataArr = new ArrayList<>();
    /**
     * One-based page number that loadData requests next.
     */
    private int pageNum = 1;

    /**
     * 查找View
     */
    private void findViewById() {
        srlRefresh = getView().findViewById(R.id.srl_refresh);
        banner = getView().findViewById(R.id.banner);
        rvList = getView().findViewById(R.id.rv_list);
        indicator = getView().findViewById(R.id.indicator);
    }

    private void initBanner(List<News> data) {
        // setIndicator(indicator, false) keeps the indicator from the layout instead of adding one
        // inside the banner. Both indicator widths are 6dp, so the dots differ only in color.
        banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                .setAdapter(new NewsBannerAdapter(data))
                .setBannerRound(CommonUtil.dp2px(getContext(), 4))
                .isAutoLoop(true)
                .setIndicator(indicator,false)
                .setIndicatorNormalWidth((int) BannerUtils.dp2px(6f))
                .setIndicatorSelectedWidth((int) BannerUtils.dp2px(6f))
                .setIndicatorSpace(CommonUtil.dp2px(getContext(), 6))
                .setIndicatorRadius(CommonUtil.dp2px(getContext(), 3))
                .setIndicatorNormalColor(ColorUtils.getColor(R.color.color_999999))
                .setIndicatorSelectedColor(ColorUtils.getColor(R.color.white))
                .setBannerGalleryEffect(15, 0)
                .setOnBannerListener(new OnBannerListener<News>() {
                    @Override
                    public void OnBannerClick(News data, int position) {
                        // Only a non-null item opens the detail screen, by its id.
                        if (data!=null){
                            NewsDetailActivity.start(getContext(), data.getId());
                        }
                    }
                });
        banner.start();
    }

    private void initList() {
        srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request because loadData reads pageNum itself; a failed
                // request steps it back.
                pageNum++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to the first page, so the success callback clears the list instead of
                // appending.
                pageNum = 1;
                loadRecommend();
                loadData();
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new NewsAdapter(dataArr);
        // Hidden at first so it does not show before any data. loadData shows it only when a
        // successful load leaves the list empty.
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_news, null));
        adapter.getEmptyView().setVisibility(View.GONE);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes dataArr directly, since the adapter displays that list.
                NewsDetailActivity.start(getActivity(), dataArr.get(position).getId());
            }
        });
        rvList.setAdapter(adapter);
        // Cleared before the first request so the first page always starts from an empty list.
        dataArr.clear();
        loadData();
    }

    public static NewsSubFragment newInstance(int categoryId) {
        Bundle arguments = new Bundle();
        arguments.putInt("id", categoryId);
        NewsSubFragment newsSubFragment = new NewsSubFragment();
        newsSubFragment.setArguments(arguments);
        return newsSubFragment;
    }

    @Override
    public void initViewAndData() {
        if (getArguments().containsKey("id")) {
            id = getArguments().getInt("id");
        }
        findViewById();
        // Views are found first; then the banner request and, through initList, the first list
        // request both start.
        loadRecommend();
        initList();
    }

    public void loadData() {
        NewsJrepository.getInstance().getNewsList(id, pageNum).compose(bindToLifecycle()).subscribe(new ApiJcallback<Page<News>>() {
            @Override
            public void onError(ApiException ae) {
                ToastUtil.show(ae.getMessage());
                // A failed load-more gives its page back, so the next pull asks for it again.
                if (pageNum > 1) {
                    pageNum--;
                }
            }

            @Override
            public void onFinish() {
                // Both are finished because one callback serves refresh and load-more alike.
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
            }

            @Override
            public void onSuccess(Page<News> page) {
                if (page != null) {
                    // Page 1 replaces the list and later pages append. For example, page 1 with 10
                    // items and then page 2 with 10 items leaves 20 rows.
                    if (pageNum == 1) {
                        dataArr.clear();
                    }
                    dataArr.addAll(page.getList());
                    adapter.notifyDataSetChanged();
                    // Example: page 3 of 3 disables load-more, and page 2 of 3 enables it.
                    if (page.getPageNum() < page.getPages()) {//还有下一页
                        srlRefresh.setEnableLoadMore(true);
                    } else {
                        srlRefresh.setEnableLoadMore(false);
                    }
                    // The empty view follows the whole list, not the size of the last page.
                    if (dataArr.size() == 0) {
                        adapter.getEmptyView().setVisibility(View.VISIBLE);
                    } else {
                        adapter.getEmptyView().setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void loadRecommend() {
        // The banner always uses the first page of recommended news for this category.
        NewsJrepository.getInstance().getRecNews(id, 1).compose(bindToLifecycle()).subscribe(new ApiJcallback<Page<News>>() {
            @Override
            public void onError(ApiException ae) {
                ToastUtil.show(ae.getMessage());
            }

            @Override
            public void onSuccess(Page<News> page) {
                // With no recommended items, the banner is never set up or started.
                if (page != null && page.getList().size() > 0) {
                    initBanner(page.getList());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsCommentEvent(String event) {
        // Only the comment-success event reloads, and it reloads page 1 so the list is replaced.
        // The banner is left as it is.
        if (!TextUtils.isEmpty(event) && event.equals(Constants.NEWS_COMMENT_SUCCESS)) {
            pageNum = 1;
            loadData();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_news_sub;
    }
}
