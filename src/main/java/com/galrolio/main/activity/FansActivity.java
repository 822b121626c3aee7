/*
 * Pages through the fans of the user whose id arrives in the "toUid" extra, shown in a
 * pull-to-refresh list. Refresh resets pageNum to 1 and load-more increments it. loadData then
 * requests that page, replaces the rows on page 1, appends them otherwise, and keeps load-more
 * enabled only while pages remain. Which empty view is used depends on whether toUid is the
 * signed-in user, and it appears only when a load leaves no rows. A FollowEvent updates the follow
 * flag of the row at its position.
 */
package com.galrolio.main.activity;

import android.content.Context;
import android.content.Intent;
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
import com.galrolio.core.base.BaseActivity;
import com.galrolio.core.entity.user.Fans;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.response.Page;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.user.UserJrepository;
import com.galrolio.main.R;
import com.galrolio.main.adapter.UserFansFollowAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FansActivity extends BaseActivity {
    private String mToUid;
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvList;
    private UserFansFollowAdapter adapter;
    /**
     * This list is the adapter's backing data. It is changed in place, and the adapter is notified
     * after each change.
     */
    private List<Fans> dataArr = new ArrayList<>();
    /**
     * The 1-based page of the latest request. It is shared by the listener and the callbacks, so
     * it must be set before loadData is called.
     */
    private int pageNum = 1;

    @Override
    public int getLayout() {
        return R.layout.activity_fans;
    }

    /**
     * toUid must be non-empty, or the screen opens with no list loaded.
     */
    public static void forward(Context context, String toUid) {
        Intent intent = new Intent(context, FansActivity.class);
        intent.putExtra("toUid", toUid);
        context.startActivity(intent);
    }

    @Override
    public void initViewAndData() {
        setStatusbar(R.color.background, false);
        setTitle(WordUtil.getString(R.string.fans));
        mToUid = getIntent().getStringExtra("toUid");
        if (TextUtils.isEmpty(mToUid)) {
            // Without a uid nothing is bound, the adapter stays null and no request is made.
            return;
        }
        srlRefresh = findViewById(R.id.srl_refresh);
        rvList = findViewById(R.id.rv_list);
        srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                loadData();
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new UserFansFollowAdapter(dataArr, 1);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row position is passed along; onFollowEvent below treats an event's position
                // as an index into this same list.
                UserHomeActivity.forward(FansActivity.this, dataArr.get(position), position);
            }
        });

        // Your own fans and another user's fans get different empty layouts.
        if (mToUid.equals(CommonAppConfig.getInstance().getUid())) {
            adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_no_data_fans, null));
        } else {
            adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_no_data_fans_2, null));
        }
        if (adapter.getEmptyView() != null) {
            // The empty view is hidden at first so it does not show before the first load returns.
            adapter.getEmptyView().setVisibility(View.GONE);
        }
        rvList.setAdapter(adapter);

        // autoRefresh fires onRefresh, which sets pageNum to 1 and makes the first loadData call.
        srlRefresh.autoRefresh();
    }

    public void loadData() {
        UserJrepository.getInstance()
                .getFansList(mToUid, pageNum)
                .compose(bindToLifecycle())
                .subscribe(new ApiJcallback<Page<Fans>>() {
                    @Override
                    public void onError(ApiException e) {
                        // At page 1 the counter stays, so a failed refresh asks for page 1 again.
                        ToastUtil.show(e.getMessage());
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Both indicators are closed, because this one callback serves both
                        // refresh and load-more.
                        srlRefresh.finishRefresh();
                        srlRefresh.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(Page<Fans> response) {
                        if (response != null) {
                            // A refresh, which is page 1, clears the old rows before adding new
                            // ones; a load-more of page 3 appends to pages 1 and 2.
                            if (pageNum == 1) {
                                dataArr.clear();
                            }
                            dataArr.addAll(response.getList());
                            adapter.notifyDataSetChanged();
                            // For example, page 2 of 5 keeps load-more enabled, while page 5 of 5
                            // turns it off.
                            if (response.getPageNum() < response.getPages())
                                srlRefresh.setEnableLoadMore(true);
                            else
                                srlRefresh.setEnableLoadMore(false);

                            // The check uses the whole list, so an empty appended page does not
                            // show the empty view while earlier rows remain.
                            if (dataArr.size() == 0) {
                                adapter.getEmptyView().setVisibility(View.VISIBLE);
                            } else {
                                adapter.getEmptyView().setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    //刷新关注用户信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        // The adapter is null when there was no uid, and then events are ignored.
        if (adapter != null) {
            // The flag is set true when getIsAttention is 1 and false otherwise, and then only
            // that row is redrawn.
            if (dataArr.size() > 0)
                dataArr.get(e.getPosition()).setFocus(e.getIsAttention() == 1);
            adapter.notifyItemChanged(e.getPosition());
        }
    }
}
