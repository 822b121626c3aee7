/*
 * Shows one tab of keyword search results as a paged list with pull-to-refresh and load-more. Code
 * outside this class supplies the keyword and first page through setData. loadData fetches further
 * pages for the stored keyword, using the shared pageNum field. A tap opens the user's home for
 * logged-in users and the login screen for tourists. Follow events update the matching row's focus
 * flag in place.
 */
package com.galrolio.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.event.FollowEvent;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.base.BaseFragment;
import com.galrolio.core.entity.home.SearchResult;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.response.Page;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.home.HomeJrepository;
import com.galrolio.main.R;
import com.galrolio.main.activity.LoginActivity;
import com.galrolio.main.activity.UserHomeActivity;
import com.galrolio.main.adapter.SearchResultAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchAnchorFragment extends BaseFragment {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    SearchResultAdapter adapter;
    /**
     * Set only by setData. loadData sends whatever keyword is stored here.
     */
    String keyword;
    List<SearchResult> results = new ArrayList<>();
    /**
     * One-based page that loadData requests. setData and refresh reset it to 1.
     */
    int pageNum = 1;

    public static SearchAnchorFragment newInstance() {
        Bundle args = new Bundle();
        SearchAnchorFragment fragment = new SearchAnchorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViewAndData() {
        refreshLayout = getView().findViewById(R.id.srl_refresh);
        recyclerView = getView().findViewById(R.id.rv_list);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request, because loadData reads this field. A failed load in
                // onError steps it back.
                pageNum++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                loadData();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new SearchResultAdapter(results, 3);
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data_search, null));
        // Hidden at first. loadData shows it only when a successful load leaves results empty.
        if (adapter.getEmptyView() != null) {
            adapter.getEmptyView().setVisibility(View.GONE);
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tourists are sent to the login screen instead of a user's home.
                if (!CommonAppConfig.getInstance().isTourist("")) {
                    // Guards the lookup below against an empty results list.
                    if (results.size() > 0) {
                        UserHomeActivity.forward(getActivity(), results.get(position), position);
                    }
                } else {
                    LoginActivity.forward(1);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }


    public void loadData() {
        HomeJrepository.getInstance().search(pageNum, keyword).compose(bindToLifecycle()).subscribe(new ApiJcallback<Page<SearchResult>>() {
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
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(Page<SearchResult> data) {
                if (data != null) {
                    // Page 1 replaces results, and later pages are appended, keeping earlier rows
                    // in place.
                    if (pageNum == 1) {
                        results.clear();
                    }
                    results.addAll(data.getList());
                    adapter.notifyDataSetChanged();
                    // Example: pageNum 1 of pages 2 enables load-more on the refresh layout, and 2
                    // of 2 disables it.
                    if (data.getPageNum() < data.getPages()) {//还有下一页
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    // Shown when the whole list is empty after this page, not just this page.
                    if (results.size() == 0) {
                        adapter.getEmptyView().setVisibility(View.VISIBLE);
                    } else {
                        adapter.getEmptyView().setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_search_anchor;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent event) {
        // The adapter is null until initViewAndData runs. The event position indexes results only
        // when it is in range and that row is the event's user: events from other lists carry their
        // own position (or -1).
        int p = event.getPosition();
        if (adapter != null && p >= 0 && p < results.size() && String.valueOf(event.getToUid()).equals(results.get(p).getAnchorId())) {
            // An isAttention value of 1 marks the row as followed, and any other value clears it.
            results.get(event.getPosition()).setFocus(event.getIsAttention() == 1);
            adapter.notifyItemChanged(event.getPosition());
        }
    }

    /**
     * Replaces the first page shown with results supplied from outside and resets pageNum, so the
     * next load-more requests page 2 for this keyword. Before initViewAndData the adapter is null.
     * results is still filled, and the adapter created later wraps this same list.
     */
    public void setData(String keyword, List<SearchResult> list) {
        this.keyword = keyword;
        results.clear();
        results.addAll(list);
        pageNum = 1;
        // No notify is possible before the adapter exists; it will read results when it is
        // created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
