/*
 * Shows one date's matches for a match type as a paged vertical list and reports per-sport counts
 * to its parent MatchFragment. setDate must be called before initViewAndData, because initList
 * returns early and builds no adapter when date is null. A refresh is started by autoRefresh on
 * setup, on becoming visible, and on a pid change while visible. Each refresh asks the parent to
 * refresh its date and then reloads page 1, while load-more fetches page + 1. Results replace or
 * extend matchList, which the adapter shows, and set the total text.
 */
package com.galrolio.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.base.BaseFragment;
import com.galrolio.core.entity.MatchBean;
import com.galrolio.core.entity.MatchListBean;
import com.galrolio.core.entity.MatchNumBean;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiCallback;
import com.galrolio.core.service.MatchRepository;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.main.R;
import com.galrolio.main.activity.MatchDetailActivity;
import com.galrolio.main.adapter.MatchAdapter;
import com.trello.rxlifecycle4.android.FragmentEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MatchSubFragment extends BaseFragment {

    SmartRefreshLayout smartRefreshLayout;
    TextView dateText;
    TextView totalText;
    RecyclerView recyclerView;

    MatchAdapter adapter;


    //数据
    String matchType;
    Date date;
    MatchListBean matchListBean;
    List<MatchBean> matchList = new ArrayList<>();
    int page = 1;
    /**
     * Optional filter sent with every request; it is null until setPid is called.
     */
    String pid = null;

    //view
    private void findViewById() {

        smartRefreshLayout = getView().findViewById(R.id.srl_refresh);
        dateText = getView().findViewById(R.id.tv_date);
        totalText = getView().findViewById(R.id.tv_total);
        recyclerView = getView().findViewById(R.id.rv_list);
    }

    //初始化列表
    private void initList() {
        // Without a date nothing is set up: there is no listener, no adapter and no header text.
        if (date == null) {
            return;
        }
        dateText.setText(CommonUtil.dateToString(this.date, "MM-dd"));

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                adapter.getEmptyView().setVisibility(View.GONE);
                loadData(date, page + 1);
            }

            // A pull-down refresh first asks the parent to refresh its date, then reloads page 1
            // for this fragment's date. The cast requires the parent to be a MatchFragment.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                ((MatchFragment) getParentFragment()).refreshNewDate();
                adapter.getEmptyView().setVisibility(View.GONE);
                loadData(date, 1);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new MatchAdapter(matchList);
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_match, null));
        adapter.getEmptyView().setVisibility(View.GONE);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                MatchDetailActivity.start(getActivity(), matchList.get(position));

            }
        });
        recyclerView.setAdapter(adapter);
    }

    public static MatchSubFragment newInstance() {
        Bundle args = new Bundle();
        MatchSubFragment fragment = new MatchSubFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViewAndData() {
        findViewById();
        initList();
        // Starts the first load by firing the refresh listener set in initList.
        smartRefreshLayout.autoRefresh();
    }

    public void loadData(Date date, final int newPage) {
        // The request takes the date in yyyy-MM-dd form, while the header shows it as MM-dd.
        String dateStr = CommonUtil.dateToString(date, "yyyy-MM-dd");
        // The request is bound until the fragment's DESTROY event, so a response that arrives
        // after destruction is not delivered.
        MatchRepository.getInstance().GetMatchList(matchType, dateStr, 0, newPage, pid).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new ApiCallback<MatchListBean>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onSuccess(MatchListBean result) {
                matchListBean = result;

                if (result == null) {
                    return;
                }

                // A fragment without a parent stops here, so neither the counts nor the list are
                // updated.
                if (getParentFragment() == null) {
                    return;
                }
                //数量
                ((MatchFragment) getParentFragment()).setCurrentNumList(matchListBean.getMatchnumlist());


                // Match type "1" maps to the football label and "2" to the basketball label; any
                // other type leaves sportName empty.
                String sportName = "";
                if (matchType.equals("1")) {
                    sportName = "足球";
                } else if (matchType.equals("2")) {
                    sportName = "篮球";
                }

                // The first count entry whose name equals the sport label sets the total text. For
                // example, nums 12 gives 共12场比赛 ("12 matches in total"). With no matching entry
                // the text keeps its old value.
                for (MatchNumBean model : matchListBean.getMatchnumlist()) {
                    if (TextUtils.equals(sportName, model.getName())) {
                        totalText.setText("共" + model.getNums() + "场比赛");
                        break;
                    }
                }

                // Advanced only on success, so a failed load-more requests the same next page
                // again.
                page = newPage;
                if (page == 1) {
                    matchList.clear();
                }
                if (matchListBean.getMatchlist() != null) {
                    matchList.addAll(matchListBean.getMatchlist());
                    adapter.notifyDataSetChanged();

                    // This checks the new page: an empty page is the end of the data and turns
                    // load-more off, as a null page list does.
                    if (matchListBean.getMatchlist().size() > 0) {
                        smartRefreshLayout.setEnableLoadMore(true);
                    } else {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void onFinish() {
                // Both spinners are stopped after either kind of request, since the same callback
                // serves refresh and load-more.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        });

    }

    /**
     * Only stored here; the next refresh or load-more reads the new date.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Must be non-null before any response arrives, because onSuccess calls equals on it.
     */
    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    /**
     * When the fragment is hidden the pid is only stored, and the next load uses it, such as the
     * one setUserVisibleHint starts.
     */
    public void setPid(String pid) {
        this.pid = pid;

        //可见时刷新列表
        if (!isVisible()) {
            return;
        }

        smartRefreshLayout.autoRefresh();
    }


    /**
     * Each time the page becomes visible it reloads from page 1. Before the views are found
     * smartRefreshLayout is null, and the reload is skipped.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {


            if (smartRefreshLayout != null) {
                smartRefreshLayout.autoRefresh();
            }

        }
    }


    @Override
    public int getLayout() {
        return R.layout.fragment_match_sub;
    }
}
