/*
 * Shows one category of lives in a two-column grid with pull-to-refresh and paged load-more. The
 * category comes from the "type" argument and is sent with pageNum to the class-live request. A
 * response on page 1 replaces the grid, and later pages append. Load-more is enabled from the page
 * count, and an empty view appears when nothing is left. HomeFragment may call onRefresh with its
 * own refresh layout. That layout is kept in currentRefresh so the finished request closes the
 * spinner that started it.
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
import com.galrolio.core.entity.home.Live;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.response.Page;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.home.HomeJrepository;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.core.tools.GridItemDecoration;
import com.galrolio.core.tools.LogUtil;
import com.galrolio.live.activity.LiveAudienceActivity;
import com.galrolio.main.R;
import com.galrolio.main.adapter.MainHomeLiveAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-子tab
 */
public class HomeSubFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    SmartRefreshLayout refreshLayout;
    RecyclerView listView;
    MainHomeLiveAdapter adapter;
    /**
     * Layout passed to the latest onRefresh, which is either this fragment's own or the parent's.
     * It stays null until the first refresh, so the first load ends no refresh spinner.
     */
    RefreshLayout currentRefresh;
    List<Live> items = new ArrayList<>();
    /**
     * Page to request. onRefresh resets it to 1 and onLoadMore raises it before loading; a failed
     * request steps it back.
     */
    int pageNum = 1;
    /**
     * Category sent to the class-live request, read from the "type" argument. HomeFragment passes
     * 0, 1 or 2.
     */
    int liveType = 0;

    @Override
    public int getLayout() {
        return R.layout.fragment_home_sub;
    }

    private void findViewById() {
        refreshLayout = getView().findViewById(R.id.srl_refresh);
        listView = getView().findViewById(R.id.rv_list);
    }

    /**
     * A non-null adapter means the list is already set up. Returning early keeps a second setup
     * from adding another decoration and firing another first load.
     */
    private void initList() {
        if (adapter != null)
            return;
        refreshLayout.setOnRefreshLoadMoreListener(this);
        listView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Two columns with 5dp spacing between cells.
        listView.addItemDecoration(new GridItemDecoration(2, CommonUtil.dp2px(getContext(), 5f), false));

        adapter = new MainHomeLiveAdapter(items);
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_live, null));
        // Hidden until a response reports an empty list, so the placeholder does not appear while
        // the first page loads.
        adapter.getEmptyView().setVisibility(View.GONE);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!isClickAllowed())
                    return;
                LiveAudienceActivity.forward(getActivity(), items.get(position));
            }
        });
        listView.setAdapter(adapter);
        // Starts from an empty list and loads the first page.
        items.clear();
        loadData();
    }

    public static HomeSubFragment newInstance(Integer type) {
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        HomeSubFragment fragment = new HomeSubFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViewAndData() {
        // Reads the category before initList triggers the first request that sends it.
        liveType = getArguments().getInt("type");
        findViewById();
        initList();
    }

    public void loadData() {
        HomeJrepository.getInstance().getClassLive(liveType, pageNum)
                .compose(bindToLifecycle())
                .subscribe(new ApiJcallback<Page<Live>>() {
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
                        // Ends the refresh on whichever layout started it, while load-more is
                        // always on this fragment's own layout.
                        if (currentRefresh != null) {
                            currentRefresh.finishRefresh();
                        }
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(Page<Live> liveList) {
                        if (liveList != null) {
                            // Page 1 replaces the grid and later pages append to it.
                            if (pageNum == 1) {
                                items.clear();
                            }
                            items.addAll(liveList.getList());
                            adapter.notifyDataSetChanged();
                            // For example, page 1 of 4 keeps load-more on, and page 4 of 4 turns
                            // it off.
                            if (liveList.getPageNum() < liveList.getPages()) {
                                refreshLayout.setEnableLoadMore(true);
                            } else {
                                refreshLayout.setEnableLoadMore(false);
                            }
                            if (items.size() == 0) {
                                adapter.getEmptyView().setVisibility(View.VISIBLE);
                            } else {
                                adapter.getEmptyView().setVisibility(View.GONE);
                            }
                            LogUtil.d("xxxx" + liveType + "," + liveList.getList().size() + "xxxx");
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before loading so that onSuccess appends. The error handler steps it back.
        pageNum++;
        loadData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Stored so onFinish can end the spinner on the layout that asked, which may belong to
        // HomeFragment.
        currentRefresh = refreshLayout;
        pageNum = 1;
        loadData();
    }
}
