/*
 * Shows the paged, pull-to-refresh dynamics of the user whose id arrives as the toUid argument. It
 * loads the viewer's own dynamics when that id matches the logged-in user and the other user's
 * otherwise. dynamicList is shared by reference with ActiveAdapter, and each response mutates it
 * and then notifies the adapter. EventBus subscribers patch comments, likes, follows and deletions
 * in place. A deletion is also reported to an optional host ActionListener.
 */
package com.galrolio.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.galrolio.common.CommonAppConfig;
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

public class ActiveHomeFragment extends BaseFragment {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    ActiveAdapter adapter;
    List<Dynamic> dynamicList = new ArrayList<>();
    /**
     * Holds the page number echoed by the last successful response, so load-more asks for the page
     * after the last one actually received.
     */
    int pageNum = 1;
    /**
     * Set from arguments in initViewAndData, before the first load reads it.
     */
    private String mToUid;
    private ActionListener mActionListener;


    public static ActiveHomeFragment newInstance(String toUid){
        Bundle bundle = new Bundle();
        bundle.putString("toUid",toUid);
        ActiveHomeFragment fragment = new ActiveHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void initViewAndData() {
        // Must come before loadData, which compares and parses this value.
        mToUid = getArguments().getString("toUid");
        findViewById();
        initList();
        loadData(pageNum);
    }


    private void findViewById(){
        refreshLayout = getView().findViewById(R.id.srl_refresh);
        recyclerView = getView().findViewById(R.id.rv_list);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void initList(){
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(pageNum+1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(1);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter shares this list instance, so onSuccess's clear and addAll are what it
        // displays.
        adapter = new ActiveAdapter(dynamicList);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_active_home_3,null);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        loadData(pageNum);
    }

    /**
     * With no logged-in user, or a toUid that differs from the user's id, the other-user branch
     * runs. There mToUid must be a decimal integer string, or Integer.parseInt throws
     * NumberFormatException. For example, viewer id "42" and toUid "42" load the viewer's own
     * dynamics, while toUid "7" loads user 7's with a page size of 10.
     */
    private void loadData(final int pageIndex) {
        // 自己的主页加载我的动态，否则加载对方的动态
        (CommonAppConfig.getInstance().getUserInfo() != null && TextUtils.equals(mToUid, CommonAppConfig.getInstance().getUserInfo().getId())
                ? DynamicJRepository.getInstance().getMyDynamic(pageIndex, 10)
                : DynamicJRepository.getInstance().getUserDynamic(Integer.parseInt(mToUid), pageIndex, 10))
                .compose(this.<Page<Dynamic>>bindToLifecycle())
                .subscribe(new ApiJcallback<Page<Dynamic>>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Both indicators are stopped because the callback cannot tell which
                        // gesture started the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(Page<Dynamic> pageResult) {
                        pageNum = pageResult.getPageNum();
                        // Page 1, from refresh or the first load, replaces the list; later pages
                        // append to it.
                        if (pageIndex == 1) {
                            dynamicList.clear();
                        }
                        dynamicList.addAll(pageResult.getList());
                        adapter.notifyDataSetChanged();
                        // For example, pageNum 2 of 5 pages keeps load-more enabled, while 5 of 5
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
        // Events arriving before initList has created the adapter are ignored.
        if (adapter != null && e != null) {
            adapter.onCommentNumChanged(e.getActiveId(), e.getCommentNum());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveDeleted(ActiveDeleteEvent e) {
        if (adapter != null && e != null) {
            adapter.onActiveDeleted(e.getActiveId());
            // After the adapter update, the host is told through the listener, always with the
            // fixed argument 1.
            if (mActionListener != null) {
                mActionListener.onVideoDelete(1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveLikeEvent(ActiveLikeEvent e) {
        if (adapter != null && e != null) {
            adapter.onLikeChanged(e.getFrom(), e.getActiveId(), e.getLikeNum(), e.getIsLike());
        }
    }

    @Override
    public void onDestroy() {
        // Drops the host listener so that no deletion callback reaches it after this fragment is
        // destroyed.
        mActionListener = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        if (adapter != null && e != null) {
            adapter.onFollowChanged(e.getToUid(), e.getIsAttention());
        }
    }


    /**
     * May be called at any time; passing null stops the deletion callbacks.
     */
    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * Hook for the hosting screen, called from onActiveDeleted once a dynamic has been removed
     * from this list.
     */
    public interface ActionListener {
        void onVideoDelete(int playState);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_active_home;
    }
}
