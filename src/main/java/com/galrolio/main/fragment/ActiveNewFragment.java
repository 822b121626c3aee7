/*
 * Shows a paged list of the newest dynamics (request type 3, ten per page) with pull-to-refresh
 * and load-more. initViewAndData looks up the views and calls initList, which wires the listener,
 * builds the adapter over dynamicList and loads page 1. Each successful response sets currentPage
 * to the requested index, clears the list on page 1 and appends the rest. Event-bus handlers
 * update like, comment, delete and follow state in the adapter.
 */
package com.galrolio.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;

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

public class ActiveNewFragment extends BaseFragment {

    SmartRefreshLayout refreshLayout;

    RecyclerView recyclerView;

    ActiveAdapter adapter;
    /**
     * Row list passed to the adapter; it is emptied on page-1 loads and appended to on later
     * pages.
     */
    List<Dynamic>  dynamicList=new ArrayList<>();

    /**
     * Last page that loaded successfully; load-more requests one past it.
     */
    int currentPage=1;

    /**
     * Has to run after the fragment's view is created; the change-animation switch keeps rows
     * updated in place from cross-fading.
     */
    private void findViewById(){
        refreshLayout=getView().findViewById(R.id.srl_refresh);
        recyclerView=getView().findViewById(R.id.rv_list);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

    }

    private void initList(){
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With currentPage 2 this asks for page 3; a failed request leaves the counter
                // unchanged, so the next try repeats page 3.
                loadData(currentPage+1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, which makes the success handler drop the
                // old rows.
                loadData(1);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false));
        adapter=new ActiveAdapter(dynamicList);
        // Displayed while the list has no rows.
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_active_home_3,null));
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        // currentPage is 1 at this point, so the first load clears and fills the list like a
        // refresh.
        loadData(currentPage);
    }

    private void loadData(final int pageIndex){
        // type 3: newest dynamics
        DynamicJRepository.getInstance().getDynamic(3,pageIndex,10).compose(bindToLifecycle()).subscribe(new ApiJcallback<Page<Dynamic>>() {
            @Override
            public void onError(ApiException e) {
                // On failure only a message is shown; rows and page counter are untouched.
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onFinish() {
                // Both are stopped because this callback serves refreshes and load-mores alike.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(Page<Dynamic> data) {
                // The counter follows the requested index rather than the page number in the
                // response.
                currentPage=pageIndex;
                // Old rows are cleared only once page 1 has arrived, so they stay on screen during
                // the request.
                if(pageIndex==1){
                    dynamicList.clear();
                }

                dynamicList.addAll(data.getList());

                adapter.notifyDataSetChanged();
                // For example, pageNum 1 of pages 3 keeps load-more on; pageNum 3 of 3 turns it
                // off until a refresh.
                if(data.getPageNum()<data.getPages()){
                    refreshLayout.setEnableLoadMore(true);
                }else {
                    refreshLayout.setEnableLoadMore(false);
                }

            }
        });

    }



    @Override
    public int getLayout() {
        return R.layout.fragment_active_new;
    }



    /**
     * The bundle carries no arguments.
     */
    public static ActiveNewFragment newInstance() {
        Bundle args = new Bundle();
        ActiveNewFragment fragment = new ActiveNewFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initViewAndData() {
        // findViewById has to come first because initList uses the views it sets.
        findViewById();
        initList();

    }


    /**
     * Runs on the main thread; nothing happens until the adapter exists or if the event is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveCommentEvent(ActiveCommentEvent event) {
        if (adapter != null&&event!=null) {
            adapter.onCommentNumChanged(event.getActiveId(), event.getCommentNum());
        }
    }

    /**
     * Gives the deleted dynamic's id to the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveDeleted(ActiveDeleteEvent event) {
        if (adapter != null&&event!=null) {
            adapter.onActiveDeleted(event.getActiveId());
        }
    }

    /**
     * Passes the like's source, dynamic id, new count and like state to the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveLikeEvent(ActiveLikeEvent event) {
        if (adapter != null&&event!=null) {
            adapter.onLikeChanged(event.getFrom(), event.getActiveId(), event.getLikeNum(), event.getIsLike());
        }
    }

    /**
     * Passes the followed user's id and the new follow state to the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent event) {
        if (adapter != null&&event!=null) {
            adapter.onFollowChanged(event.getToUid(), event.getIsAttention());
        }
    }

}
