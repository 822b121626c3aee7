/*
 * Shows a paged two-column grid of live rooms from CommonRepository.getHot, and a tap hands the
 * chosen room to CheckLivePresenter.watchLive. initViewAndData finds the views and builds the list
 * but fetches nothing; rows appear only once loadData runs. loadData replaces or extends liveList,
 * the same list the adapter shows. Pull-down refresh is switched off in initList, so onRefresh and
 * the saved refreshLayout come into play only if refresh is enabled again.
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
import com.galrolio.core.entity.HomeHot;
import com.galrolio.core.entity.LiveBean;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiCallback;
import com.galrolio.core.service.CommonRepository;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.core.tools.GridItemDecoration;
import com.galrolio.main.R;
import com.galrolio.main.adapter.MainHomeLiveAdapter;
import com.galrolio.main.presenter.CheckLivePresenter;

import java.util.ArrayList;
import java.util.List;

public class HomeLiveFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    MainHomeLiveAdapter adapter;

    //数据
    List<LiveBean> liveList = new ArrayList<>();
    /**
     * Last page loaded successfully. It advances only in onSuccess, so a failed load-more asks for
     * the same next page again.
     */
    int page = 1;

    //view
    private void findViewById() {

        smartRefreshLayout = getView().findViewById(R.id.srl_refresh);
        recyclerView = getView().findViewById(R.id.rv_list);
    }

    //初始化列表
    private void initList() {
        // List setup runs once per fragment instance; later calls return at once.
        if (adapter != null) {
            return;
        }

        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new GridItemDecoration(2, CommonUtil.dp2px(getContext(), 5), false));

        adapter = new MainHomeLiveAdapter(liveList);
        // The empty view starts hidden so that the no-data layout does not flash before the first
        // response; onSuccess makes it visible.
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_live, null));
        adapter.getEmptyView().setVisibility(View.GONE);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The position indexes liveList directly, because liveList is the adapter's own
                // data list.
                CheckLivePresenter.watchLive(HomeLiveFragment.this, liveList.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
    }


    public static HomeLiveFragment newInstance() {
        Bundle args = new Bundle();
        HomeLiveFragment fragment = new HomeLiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViewAndData() {
        findViewById();
        initList();
    }

    public void loadData(final int newPage) {

        CommonRepository.getInstance().getHot(newPage).compose(bindToLifecycle()).subscribe(new ApiCallback<HomeHot>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onSuccess(HomeHot result) {

                // Made visible after any successful response; the adapter shows it only while
                // liveList has no items.
                adapter.getEmptyView().setVisibility(View.VISIBLE);

                // Example: page 1 clears the old rows before adding the new ones, while page 3
                // appends its batch after the rows from pages 1 and 2.
                page = newPage;
                if (page == 1) {
                    liveList.clear();
                    // The adapter is told at once, as a null list below leaves it no other notice.
                    adapter.notifyDataSetChanged();
                }
                List<LiveBean> list = result.getList();
                if (list != null) {
                    liveList.addAll(list);
                    adapter.notifyDataSetChanged();
                    // An empty page is taken as the end of the data and turns load-more off; a
                    // null list leaves the load-more setting unchanged.
                    if (list.size() > 0) {
                        smartRefreshLayout.setEnableLoadMore(true);
                    } else {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onFinish() {
                //只在下拉刷新过后才有refreshLayout
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                // Called whichever kind of load finished, so a load-more spinner always stops.
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadData(page + 1);
    }

    /**
     * Stored by onRefresh and kept afterwards, so onFinish can close that refresh.
     */
    RefreshLayout refreshLayout;

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        loadData(1);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_home_live;
    }
}
