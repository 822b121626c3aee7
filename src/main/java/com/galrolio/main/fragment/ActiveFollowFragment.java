/*
 * Shows a paged, pull-to-refresh list of dynamics fetched from DynamicJRepository.getDynamic.
 * dynamicList is shared by reference with ActiveAdapter, so each response mutates the list and
 * then calls notifyDataSetChanged. pageNum records the last page the server confirmed, and
 * load-more asks for the page after it. EventBus subscribers patch comment counts, likes,
 * deletions and follow state in place instead of reloading.
 */
package com.galrolio.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.galrolio.common.event.FollowEvent;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.base.BaseFragment;
import com.galrolio.core.entity.dynamic.Dynamic;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.response.Page;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.dynamic.DynamicJRepository;
import com.galrolio.main.R;
import com.galrolio.main.adapter.ActiveAdapter;
import com.galrolio.main.event.ActiveCommentEvent;
import com.galrolio.main.event.ActiveDeleteEvent;
import com.galrolio.main.event.ActiveLikeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActiveFollowFragment extends BaseFragment {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    ActiveAdapter adapter;
    /**
     * Owned by this fragment but read by the adapter, so it must only be changed together with an
     * adapter notify call.
     */
    List<Dynamic> dynamicList = new ArrayList<>();
    /**
     * Holds the page number echoed by the last successful response, not the last requested one, so
     * a failed load-more leaves it unchanged and a retry asks for the same page.
     */
    int pageNum = 1;

    public static ActiveFollowFragment newInstance(){
        Bundle bundle = new Bundle();
        ActiveFollowFragment fragment = new ActiveFollowFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViewAndData() {
        findViewById();
        initList();
        loadData(pageNum);
    }


    /**
     * Needs getView() to be non-null, so it can only run after the fragment's view exists.
     */
    private void findViewById(){
        refreshLayout = getView().findViewById(R.id.srl_refresh);
        recyclerView = getView().findViewById(R.id.rv_list);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void initList(){
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, after page 2 has loaded, pageNum is 2 and this requests page 3.
                loadData(pageNum+1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(1);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter receives the same list instance, so later clear and addAll calls in
        // onSuccess are what it renders.
        adapter = new ActiveAdapter(dynamicList);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_active_home_3,null);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        loadData(pageNum);
    }
    /**
     * Requests pageIndex with a page size of 10. bindToLifecycle ties the request to the
     * fragment's lifecycle so callbacks stop once it is torn down.
     */
    private void loadData(final int pageIndex){
        DynamicJRepository.getInstance()
                .getDynamic(1, pageIndex, 10)
                .compose(this.<Page<Dynamic>>bindToLifecycle())
                .subscribe(new ApiJcallback<Page<Dynamic>>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Both indicators are stopped because this callback does not know whether
                        // a refresh or a load-more started the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(Page<Dynamic> pageResult) {
                        pageNum = pageResult.getPageNum();
                        // Page 1 replaces the list, which covers both pull-to-refresh and the
                        // first load; any higher page appends to it.
                        if (pageIndex == 1) {
                            dynamicList.clear();
                        }
                        dynamicList.addAll(pageResult.getList());
                        adapter.notifyDataSetChanged();
                        // Load-more stays enabled only while pages remain; for example, pageNum 3
                        // of 3 pages disables it, and an empty result reporting 0 pages also
                        // disables it.
                        if(pageResult.getPageNum() < pageResult.getPages()){
                            refreshLayout.setEnableLoadMore(true);
                        }else{
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveCommentEvent(ActiveCommentEvent e) {
        // Events can arrive before initList has created the adapter, so they are ignored until
        // then.
        if (adapter != null && e != null) {
            adapter.onCommentNumChanged(e.getActiveId(), e.getCommentNum());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveDeleted(ActiveDeleteEvent e) {
        if (adapter != null && e != null) {
            adapter.onActiveDeleted(e.getActiveId());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveLikeEvent(ActiveLikeEvent e) {
        if (adapter != null && e != null) {
            adapter.onLikeChanged(e.getFrom(), e.getActiveId(), e.getLikeNum(), e.getIsLike());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e){
        if (adapter != null && e != null) {
            adapter.onFollowChanged(e.getToUid(),e.getIsAttention());
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_active_follow;
    }
}
