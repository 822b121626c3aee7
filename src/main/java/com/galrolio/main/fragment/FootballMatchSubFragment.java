/*
 * Shows a paged list of football matches for one type, date and optional league filter, loaded ten
 * per page from MatchJRepository, with pull-to-refresh and load-more. A refresh first asks the
 * parent screen to roll its dates forward if the day changed, then reloads page 1; load-more
 * requests the page after the last one received. Page 1 replaces the list and later pages append,
 * and load-more stays enabled while the returned page number is below the page count. Choosing a
 * league filter or becoming visible starts an automatic refresh, and becoming visible also drops
 * the filter.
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
import com.galrolio.core.entity.match.MatchFootaball;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.response.Page;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.match.MatchJRepository;
import com.galrolio.main.R;
import com.galrolio.main.activity.MatchDetailActivity;
import com.galrolio.main.adapter.MatchFootaballAdapter;

import java.util.ArrayList;
import java.util.List;

public class FootballMatchSubFragment extends BaseFragment {

    SmartRefreshLayout refreshLayout;

    RecyclerView recyclerView;

    MatchFootaballAdapter adapter;

    List<MatchFootaball> matches = new ArrayList<>();

    /**
     * Last page number reported by the server, not the one requested; load-more asks for this plus
     * one.
     */
    int pageNum = 1;

    /**
     * League ids passed to the query; null means no league filter.
     */
    String pid = null;

    int type;
    /**
     * Set by the parent as yyyy-MM-dd before this fragment's view is built, and read by the parent
     * through getDate.
     */
    String date;

    private void findViewById() {
        refreshLayout = getView().findViewById(R.id.srl_refresh);
        recyclerView = getView().findViewById(R.id.rv_list);
    }

    private void initList() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Hides the no-data view while a request runs; onSuccess shows it again, and the
                // adapter displays it only when the list is empty.
                adapter.getEmptyView().setVisibility(View.GONE);
                loadData(pageNum + 1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Lets the parent rebuild its date pages first if the calendar day has changed;
                // either parent type is handled, and any other parent is skipped.
                if(getParentFragment() instanceof FootballMatchFragment){
                    ((FootballMatchFragment) getParentFragment()).refreshNewDate();
                }else if (getParentFragment() instanceof FootballMatchDateFragment) {
                    ((FootballMatchDateFragment)getParentFragment()).refreshNewDate();
                }

                adapter.getEmptyView().setVisibility(View.GONE);
                loadData(1);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        adapter = new MatchFootaballAdapter(matches);
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_match,null));
        adapter.getEmptyView().setVisibility(View.GONE);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes into matches, the same list the adapter displays.
                MatchDetailActivity.start(getActivity(), matches.get(position).getMatchId());
            }
        });

        recyclerView.setAdapter(adapter);
    }

    public static FootballMatchSubFragment newInstance(int type) {

        Bundle args = new Bundle();
        args.putInt("type", type);
        FootballMatchSubFragment fragment = new FootballMatchSubFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public String getDate() {
        return date;
    }

    @Override
    public void initViewAndData() {
        type = getArguments().getInt("type");
        findViewById();
        initList();
        // Starts the first load through onRefresh, so the parent's date check also runs at
        // startup.
        refreshLayout.autoRefresh();
    }

    public void loadData(final int pageIndex) {
        // The request is bound to the fragment's lifecycle, so the subscription is disposed as the
        // fragment is torn down.
        MatchJRepository.getInstance().footballList(type, date, pid, pageIndex, 10)
                .compose(bindToLifecycle())
                .subscribe(new ApiJcallback<Page<MatchFootaball>>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Closes both indicators whichever action started the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(Page<MatchFootaball> data) {
                        adapter.getEmptyView().setVisibility(View.VISIBLE);
                        // Stored from the response so the next load-more continues after the page
                        // actually received.
                        pageNum = data.getPageNum();
                        // Page 1 replaces the list, as on pull-to-refresh or a filter change;
                        // later pages append.
                        if (pageIndex == 1) {
                            matches.clear();
                        }

                        matches.addAll(data.getList());

                        adapter.notifyDataSetChanged();

                        // For example, page 2 of 3 keeps load-more on, while page 3 of 3 turns it
                        // off.
                        if (data.getPageNum() < data.getPages()) {
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                });
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPid(String pid) {
        // Requires the view to exist, because refreshLayout is used directly; the refresh reloads
        // page 1 with the new filter.
        this.pid = pid;
        refreshLayout.autoRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible clears any league filter and reloads; the null check skips calls made
        // before the view was built.
        if (isVisibleToUser) {
            if (refreshLayout != null) {
                pid = null;
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_football_match_sub;
    }
}
