/*
 * Shows the user's system messages in a paged list with pull-to-refresh and load-more, opens a
 * tapped message in the detail screen, and can mark all of them read. The refresh listener,
 * loadData and its error handler share pageNum: a refresh resets it to 1 and replaces dataArr,
 * while load-more increments it and appends. readAllSysMsg sends the read request with 0, sets
 * every loaded message's state to 2 and posts Constants.SYS_MSG_ALL_HAS_READ. pos holds the last
 * tapped row, so the "sys_msg_already_read" string event from the detail screen can mark that row
 * read.
 */
package com.galrolio.main.activity;

import android.content.Context;
import android.content.Intent;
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
import com.galrolio.common.Constants;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.common.utils.WordUtil;
import com.galrolio.core.base.BaseActivity;
import com.galrolio.core.entity.user.SysMsg;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.response.Page;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.user.UserJrepository;
import com.galrolio.main.R;
import com.galrolio.main.adapter.SysMsgAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SysMsgActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    private RecyclerView rvList;
    private List<SysMsg> dataArr = new ArrayList<>();
    private SysMsgAdapter adapter;
    /**
     * 1-based number of the page most recently requested.
     */
    private int pageNum = 1;
    private SmartRefreshLayout srlRefresh;
    /**
     * Index of the last tapped row; onSysMsgAlreadyRead reads it.
     */
    private int pos;

    public static void forward(Context context) {
        Intent intent = new Intent(context, SysMsgActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_sys_msg;
    }

    private void readAllSysMsg() {
        // The detail screen passes a single message's id here, while this passes 0; on success
        // every loaded row is updated locally rather than reloaded.
        UserJrepository.getInstance().readSysMsg(0)
                .compose(SysMsgActivity.this.<ResponseBody>bindToLifecycle())
                .subscribe(new ApiJcallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody bean) {
                        if (dataArr.size() > 0) {
                            for (SysMsg sysMsg : dataArr) {
                                // State 2 is the same value onSysMsgAlreadyRead sets for a single
                                // message.
                                sysMsg.setState(2);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(Constants.SYS_MSG_ALL_HAS_READ);
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void initViewAndData() {
        setStatusbar(R.color.background, false);
        ((TextView) findViewById(R.id.tv_title)).setText(WordUtil.getString(R.string.mine_msg));
        findViewById(R.id.tv_has_read).setOnClickListener(this);
        srlRefresh = findViewById(R.id.srl_refresh);
        rvList = findViewById(R.id.rv_list);
        srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the request; onError lowers it again if the
                // request fails.
                pageNum++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always starts again from the first page.
                pageNum = 1;
                loadData();
            }
        });

        rvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new SysMsgAdapter(dataArr);
        rvList.setAdapter(adapter);

        // The empty view is hidden at first so it does not show before the first page arrives;
        // loadData shows it only when page 1 comes back empty.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_no_data_sys_msg, null));
        adapter.getEmptyView().setVisibility(View.GONE);
        adapter.setOnItemClickListener(this);
        // Triggers onRefresh, so the first load runs with pageNum 1.
        srlRefresh.autoRefresh();
    }

    public void loadData() {
        UserJrepository.getInstance().getSysMsg(pageNum)
                .compose(SysMsgActivity.this.<Page<SysMsg>>bindToLifecycle())
                .subscribe(new ApiJcallback<Page<SysMsg>>() {
                    @Override
                    public void onSuccess(Page<SysMsg> bean) {
                        if (bean != null) {
                            List<SysMsg> list = bean.getList();
                            // Page 1 replaces the list and turns load-more back on, since an
                            // earlier empty later page may have turned it off.
                            if (pageNum == 1) {
                                dataArr.clear();
                                srlRefresh.setEnableLoadMore(true);
                                if (list.size() == 0) {
                                    adapter.getEmptyView().setVisibility(View.VISIBLE);
                                } else {
                                    adapter.getEmptyView().setVisibility(View.GONE);
                                    dataArr.addAll(list);
                                }
                            }
                            // For a later page, an empty result turns load-more off; for example,
                            // if pages 1 to 3 had rows and page 4 is empty, pulling up stops
                            // requesting until the next refresh.
                            if (pageNum > 1) {
                                if (list.size() > 0) {
                                    srlRefresh.setEnableLoadMore(true);
                                    dataArr.addAll(list);
                                } else {
                                    srlRefresh.setEnableLoadMore(false);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Both indicators are stopped whichever gesture started the load, on
                        // success and on error alike.
                        srlRefresh.finishRefresh();
                        srlRefresh.finishLoadMore();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_has_read) {
            readAllSysMsg();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        pos = position;
        // Guards the list lookup when the list holds no rows.
        if (dataArr.size() > 0) {
            SysMsgDeatailsActivity.forward(this, dataArr.get(position));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSysMsgAlreadyRead(String eventSysMsgAlreadyRead) {
        // Reacts only to this exact string; any other String event on the bus is ignored.
        if (!TextUtils.isEmpty(eventSysMsgAlreadyRead) && eventSysMsgAlreadyRead.equals("sys_msg_already_read")) {
            if (adapter != null) {
                // Marks the row remembered from the last tap, since the event itself carries no
                // id.
                dataArr.get(pos).setState(2);
                adapter.notifyItemChanged(pos);
            }
        }
    }
}
