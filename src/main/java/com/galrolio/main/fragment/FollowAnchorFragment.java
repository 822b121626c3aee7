/*
 * Lists the accounts the logged-in user follows, with pull-to-refresh and load-more. A row tap
 * opens that user's home screen, and a child-view tap goes to setAttent. setAttent checks login
 * and self-targeting, sends a setAttention request for the row's username, and on success posts a
 * FollowEvent and removes the row. fansList is passed to the adapter and changed in place by both
 * loading and removal, so each change is followed by a notify call.
 */
package com.galrolio.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.galrolio.common.utils.WordUtil;
import com.galrolio.core.base.BaseFragment;
import com.galrolio.core.entity.login.User;
import com.galrolio.core.entity.user.Fans;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.response.Page;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.live.LiveJrepository;
import com.galrolio.core.service.user.UserJrepository;
import com.galrolio.core.view.VerticalDecoration;
import com.galrolio.main.R;
import com.galrolio.main.activity.UserHomeActivity;
import com.galrolio.main.adapter.FollowAnchorAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class FollowAnchorFragment extends BaseFragment {

    SmartRefreshLayout refreshLayout;

    RecyclerView recyclerView;

    FollowAnchorAdapter adapter;
    /**
     * Rows given to the adapter; loadData replaces or extends them, and setAttent removes single
     * entries.
     */
    List<Fans>  fansList=new ArrayList<>();

    /**
     * Last page that loaded successfully; load-more requests the next one.
     */
    int currentPage=1;


    private void initList(){
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With currentPage 2 this asks for page 3; a failure leaves currentPage alone, so
                // the next attempt repeats page 3.
                loadData(currentPage+1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes the success handler clear the list first.
                loadData(1);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false));
        recyclerView.addItemDecoration(new VerticalDecoration(getContext(),R.drawable.bg_decoration));
        adapter=new FollowAnchorAdapter(fansList);
        // Shown when the user follows nobody or the list has been emptied by removals.
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_follow,null));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes both the Fans entry and its list position to the home screen.
                UserHomeActivity.forward(getActivity(), fansList.get(position), position);
            }
        });
        // Each child click in a row leads to setAttent, whatever view in the row was tapped.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The id is read now; setAttent's callback finds the row again, as the list may
                // shift before the response arrives.
                final String userId=fansList.get(position).getId();
                setAttent(userId,position);
            }
        });
        recyclerView.setAdapter(adapter);
    }



    @Override
    public int getLayout() {
        return R.layout.fragment_follow_anchor;
    }



    public static FollowAnchorFragment newInstance() {
        Bundle args = new Bundle();
        FollowAnchorFragment fragment = new FollowAnchorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void findViewById(){
        refreshLayout=getView().findViewById(R.id.srl_refresh);
        recyclerView=getView().findViewById(R.id.rv_list);
    }


    @Override
    public void initViewAndData() {
        findViewById();
        initList();

        // currentPage is 1 here, so this loads the first page.
        loadData(currentPage);
    }




    public void loadData(final int pageIndex){
        // Requests page pageIndex of the followed list for the current user's id.
        UserJrepository.getInstance().getFocusList(CommonAppConfig.getInstance().getUserInfo().getId(),pageIndex).compose(bindToLifecycle()).subscribe(new ApiJcallback<Page<Fans>>() {
            @Override
            public void onError(ApiException e) {
                // A failure only shows the message; the rows and currentPage stay as they were.
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onFinish() {
                // Both indicators are stopped, since either gesture may have started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(Page<Fans> data) {
                // The counter follows the requested index, not the page number in the response.
                currentPage=pageIndex;
                if(pageIndex==1){
                    fansList.clear();
                }
                // Load-more is set before rows are added: page 1 of 1 turns it off, page 1 of 4
                // keeps it on.
                if(data.getPageNum()<data.getPages()){
                    refreshLayout.setEnableLoadMore(true);
                }else {
                    refreshLayout.setEnableLoadMore(false);
                }
                fansList.addAll(data.getList());
                adapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * Needs a logged-in user with a non-empty id other than "0", and a target other than that
     * user; if either check fails, a toast is shown and no request is sent.
     */
    public void setAttent(final String  userId, final int position) {
        User u=CommonAppConfig.getInstance().getUserInfo();
        String id="";

        if(null!=u){
            id=u.getId();
        }
        if (u==null||TextUtils.isEmpty(id)||id.equals("0")) {
            ToastUtil.show(WordUtil.getString(R.string.cannot_follow_no_login));
            return;
        }
        // userId is dereferenced here, so it must not be null.
        if (userId.equals(CommonAppConfig.getInstance().getUid())) {
            ToastUtil.show(WordUtil.getString(R.string.cannot_follow_self));
            return;
        }
        // position must still be in range, or get throws IndexOutOfBoundsException; the request
        // names the user by username while the posted event uses userId.
        final Fans fans=fansList.get(position);
        LiveJrepository.getInstance().setAttention( 0, fans.getUsername()).compose(bindToLifecycle()).subscribe(new ApiJcallback<ResponseBody>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onSuccess(ResponseBody data) {
                // userId must be a decimal integer, or Integer.parseInt throws
                // NumberFormatException before the row is removed.
                EventBus.getDefault().post(new FollowEvent(Integer.parseInt(userId), 0));
                // The entry is removed before notifyItemRemoved, so the adapter sees the shorter
                // list when the row animates out. Its index is taken now: an earlier removal or a
                // refresh may have moved it (or dropped it).
                int index=fansList.indexOf(fans);
                if(index>=0){
                    fansList.remove(index);
                    adapter.notifyItemRemoved(index);
                }
            }

            @Override
            public void onFinish() {

            }
        });




    }

}
