/*
 * Lists the user's reserved matches, 10 per page, with pull-to-refresh, load-more, and a control
 * on each row to cancel the reservation. initViewAndData finds the views, wires the list, and then
 * loads the stored first page, in that order. Unlike the sibling list screens, pageNum changes
 * only when a load succeeds. Requests pass the wanted page as an argument, so a failed load needs
 * no rollback. A successful cancel removes the row locally without reloading.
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
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.base.BaseFragment;
import com.galrolio.core.entity.match.Match;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.response.Page;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.match.MatchJRepository;
import com.galrolio.core.view.VerticalDecoration;
import com.galrolio.main.R;
import com.galrolio.main.activity.MatchDetailActivity;
import com.galrolio.main.adapter.MatchAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class ReserveFragment extends BaseFragment {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    MatchAdapter adapter;
    /**
     * This list instance is shared with MatchAdapter, so item positions index it directly.
     */
    List<Match> matches = new ArrayList<>();
    /**
     * The last page loaded successfully, not the one requested.
     */
    int pageNum = 1;

    private void initList() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after the last loaded one. pageNum moves only when that page
                // arrives. For example, with pageNum 2 a failed request for page 3 leaves it at 2,
                // so the next pull asks for 3 again.
                loadData(pageNum + 1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 clears the list on success, which makes this a full reload.
                loadData(1);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new VerticalDecoration(getContext(), R.drawable.bg_decoration_10));
        adapter = new MatchAdapter(matches);
        // Turns on the cancel control in the rows for this screen.
        adapter.setShowCancel(true);
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_reserve, null));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MatchDetailActivity.start(getActivity(), matches.get(position).getMatchId());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Match item = matches.get(position);
                // Only the lin_status child starts a cancel; other child clicks are ignored.
                if (view.getId() == R.id.lin_status) {
                    cancelSchedulMatch(item.getMatchId(), position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }


    public static ReserveFragment newInstance() {
        Bundle args = new Bundle();
        ReserveFragment fragment = new ReserveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * position is read at click time to hold the row's match. On success, that match's row is
     * removed from both the list and the adapter wherever it now stands.
     */
    public void cancelSchedulMatch(int matchId, int position) {
        final Match item = matches.get(position);
        // The matchId passed in is what the server cancels. The captured item only locates the row
        // to remove afterwards.
        MatchJRepository.getInstance().removeReservation(matchId).compose(bindToLifecycle()).subscribe(new ApiJcallback<ResponseBody>() {
            @Override
            public void onError(ApiException ae) {
                ToastUtil.show(ae.getMessage());
            }

            @Override
            public void onSuccess(ResponseBody response) {
                ToastUtil.show("取消预约成功");
                // An earlier cancel or a refresh may have moved the row (or dropped it).
                int index = matches.indexOf(item);
                if (index >= 0) {
                    matches.remove(index);
                    adapter.notifyItemRemoved(index);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_reserve;
    }

    public void findViewById() {
        refreshLayout = getView().findViewById(R.id.srl_refresh);
        recyclerView = getView().findViewById(R.id.rv_list);
    }

    @Override
    public void initViewAndData() {
        findViewById();
        initList();
        loadData(pageNum);
    }

    public void loadData(int page) {
        // The page size is fixed at 10.
        MatchJRepository.getInstance().getReservation(page, 10).compose(bindToLifecycle()).subscribe(new ApiJcallback<Page<Match>>() {
            @Override
            public void onError(ApiException ae) {
                ToastUtil.show(ae.getMessage());
            }

            @Override
            public void onFinish() {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(Page<Match> data) {
                // The page is stored only here, after success, so failures leave pageNum
                // unchanged.
                pageNum = page;
                if (pageNum == 1) {
                    // A first page replaces the list, and any later page is appended to it.
                    matches.clear();
                }
                matches.addAll(data.getList());
                // A full notify is used because the list may have been replaced entirely or
                // appended.
                adapter.notifyDataSetChanged();
                // Load-more stays enabled while the server reports more pages.
                if (data.getPageNum() < data.getPages()) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        });
    }
}
