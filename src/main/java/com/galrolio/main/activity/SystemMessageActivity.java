/*
 * Shows the signed-in user's system messages in a paged list with pull-to-refresh and load-more.
 * Setup wires the refresh layout to loadData and starts an automatic refresh, which asks for page
 * 1; each load-more asks for the page after currentPage. loadData fetches a page through
 * CommonRepository. On success it replaces or extends dataArr, the list given to the adapter, and
 * then turns load-more on or off according to whether the page was empty.
 */
package com.galrolio.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.common.utils.WordUtil;
import com.galrolio.core.base.BaseActivity;
import com.galrolio.core.entity.SystemMessageBean;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiCallback;
import com.galrolio.core.service.CommonRepository;
import com.galrolio.main.R;
import com.galrolio.main.adapter.SystemMessageAdapter;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends BaseActivity {

    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvList;
    private List<SystemMessageBean> dataArr = new ArrayList<>();
    private SystemMessageAdapter systemMessageAdapter;
    /**
     * The last page that loaded successfully. It is only updated in onSuccess, so a failed
     * load-more leaves it unchanged and the next attempt asks for the same page. Example: with
     * page 2 shown, a failing request for page 3 keeps currentPage at 2, so the next load-more
     * asks for 3 again.
     */
    private int currentPage = 1;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, SystemMessageActivity.class));
    }

    @Override
    public void initViewAndData() {
        setStatusbar(R.color.background, false);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(WordUtil.getString(R.string.mine_msg));
        srlRefresh = findViewById(R.id.srl_refresh);
        rvList = findViewById(R.id.rv_list);
        srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(currentPage+1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(1);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        systemMessageAdapter = new SystemMessageAdapter(dataArr);
        rvList.setAdapter(systemMessageAdapter);

        // Triggers onRefresh, so the first load comes through loadData(1) and not through a direct
        // call.
        srlRefresh.autoRefresh();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_sys_msg;
    }


    /**
     * p is final because the anonymous callback reads it when the request completes.
     */
    public void loadData(final int p) {
        CommonRepository.getInstance()
                .getMessageList(CommonAppConfig.getInstance().getUid(),CommonAppConfig.getInstance().getToken(),p)
                .compose(this.<List<SystemMessageBean>>bindToLifecycle())
                .subscribe(new ApiCallback<List<SystemMessageBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Both indicators are stopped because one callback serves both refresh and
                        // load-more and does not know which one started it.
                        srlRefresh.finishRefresh();
                        srlRefresh.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(List<SystemMessageBean> bean) {
                        currentPage = p;
                        // Page 1 comes from a refresh, so the old items are dropped and the list
                        // starts again; later pages are appended after what is already shown.
                        if (p==1){
                            dataArr.clear();
                        }
                        dataArr.addAll(bean);
                        systemMessageAdapter.notifyDataSetChanged();
                        // an empty page means there is nothing more to load
                        if (bean.size()==0){
                            srlRefresh.setEnableLoadMore(false);
                        }else{
                            srlRefresh.setEnableLoadMore(true);
                        }
                    }
                });
    }
}
