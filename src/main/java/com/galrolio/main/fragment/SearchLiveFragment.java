/*
 * Shows a paged two-column grid of live search results for one keyword, with pull-to-refresh and
 * load-more. setData seeds the grid and keyword from an earlier search; refresh and load-more both
 * call loadData, which requests page pageNum for the stored keyword and either replaces the list
 * on page 1 or appends to it. The adapter is built once in initViewAndData over the same results
 * list, so every change is a list edit followed by a notify call. onFinish ends both the refresh
 * and load-more animations, whichever one started the request.
 */
package com.galrolio.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.base.BaseFragment;
import com.galrolio.core.entity.home.SearchResult;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.response.Page;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.home.HomeJrepository;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.core.tools.GridItemDecoration;
import com.galrolio.live.activity.LiveAudienceActivity;
import com.galrolio.main.R;
import com.galrolio.main.adapter.SearchMoreLiveAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchLiveFragment extends BaseFragment {

    SmartRefreshLayout refreshLayout;
    RecyclerView liveList;
    SearchMoreLiveAdapter liveAdapter;
    /**
     * Null until setData runs; loadData sends whatever is stored.
     */
    String keyword;
    List<SearchResult> results = new ArrayList<>();
    /**
     * 1-based page number. Load-more increments it before requesting (a failed request steps it
     * back), and refresh and setData reset it to 1.
     */
    int pageNum = 1;

    public static SearchLiveFragment newInstance() {
        Bundle args = new Bundle();
        SearchLiveFragment fragment = new SearchLiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_search_live;
    }

    @Override
    public void initViewAndData() {
        refreshLayout = getView().findViewById(R.id.srl_refresh);
        liveList = getView().findViewById(R.id.rv_list);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum += 1;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                loadData();
            }
        });
        liveList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        liveList.addItemDecoration(new GridItemDecoration(2, CommonUtil.dp2px(getContext(), 5), false));
        liveAdapter = new SearchMoreLiveAdapter(results);
        // The empty view starts hidden so no no-data layout shows before a request has answered;
        // onSuccess toggles it afterwards.
        liveAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data_search, null));
        if (liveAdapter.getEmptyView() != null)
            liveAdapter.getEmptyView().setVisibility(View.GONE);
        liveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes results directly because the adapter wraps that same list.
                if (results.size() > 0) {
                    LiveAudienceActivity.forward(getActivity(), results.get(position));

                }
            }
        });
        liveList.setAdapter(liveAdapter);
    }

    /**
     * bindToLifecycle ties the subscription to the fragment's lifecycle, so callbacks stop once
     * the fragment is torn down.
     */
    public void loadData() {
        HomeJrepository.getInstance()
                .search(pageNum, keyword)
                .compose(this.<Page<SearchResult>>bindToLifecycle())
                .subscribe(new ApiJcallback<Page<SearchResult>>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                        // A failed load-more gives its page back, so the next pull asks for it again.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(Page<SearchResult> data) {
                        if (data != null) {
                            // Page 1 comes from a refresh, so it replaces the old rows; any later
                            // page is appended.
                            if (pageNum == 1) {
                                results.clear();
                            }
                            results.addAll(data.getList());
                            liveAdapter.notifyDataSetChanged();
                            // Example: page 2 of 3 leaves load-more on, while page 3 of 3 turns it
                            // off so no request goes past the last page.
                            if (data.getPageNum() < data.getPages()) {
                                refreshLayout.setEnableLoadMore(true);
                            } else {
                                refreshLayout.setEnableLoadMore(false);
                            }
                            // Visibility follows the whole accumulated list, not only the page
                            // just received.
                            if (results.size() == 0) {
                                liveAdapter.getEmptyView().setVisibility(View.VISIBLE);
                            } else {
                                liveAdapter.getEmptyView().setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Seeds the grid with results fetched elsewhere and stores the keyword for later page
     * requests. pageNum is reset so the next load-more asks for page 2.
     */
    public void setData(String keywords, List<SearchResult> searchResults) {
        this.keyword = keywords;
        results.clear();
        results.addAll(searchResults);
        pageNum = 1;
        // setData may run before initViewAndData; the adapter created there wraps results, so the
        // seeded rows show once it exists.
        if (liveAdapter != null) {
            liveAdapter.notifyDataSetChanged();
        }
    }

}
