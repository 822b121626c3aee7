/*
 * Shows the user's watched-stream records in a paged list with pull-to-refresh and load-more.
 * autoRefresh on start triggers onRefresh, which loads page 1, and load-more asks for the page
 * after currentPage. Each successful response sets currentPage, replaces or extends dataArr, which
 * the adapter shares, and turns load-more on or off. Tapping a row opens the live audience screen
 * for that record.
 */
package com.galrolio.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.galrolio.core.base.BaseActivity;
import com.galrolio.core.entity.home.Live;
import com.galrolio.core.entity.user.WatchRecord;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.response.Page;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.user.UserJrepository;
import com.galrolio.core.tools.ToastUtils;
import com.galrolio.core.view.VerticalDecoration;
import com.galrolio.live.activity.LiveAudienceActivity;
import com.galrolio.main.R;
import com.galrolio.main.adapter.WatchRecordAdapter;

import java.util.ArrayList;
import java.util.List;

public class WatchRecordActivity extends BaseActivity {
    /**
     * The same list instance is handed to the adapter, so loadData changes it in place and then
     * calls notifyDataSetChanged.
     */
    private List<WatchRecord> dataArr = new ArrayList<>();
    private RecyclerView rvList;
    private WatchRecordAdapter adapter;
    private SmartRefreshLayout srlRefresh;
    /**
     * The last page loaded, taken from the response's page number rather than counted up locally.
     */
    private int currentPage = 1;
    @Override
    public void initViewAndData() {
        setStatusbar(R.color.background,false);
        setTitle("观看主播记录");
        findViewById();
        initList();

        // Must run after initList, because the listener registered there turns the refresh into
        // loadData(1).
        srlRefresh.autoRefresh();
    }
    @Override
    public int getLayout() {
        return R.layout.activity_watch_record;
    }

    /**
     * A private no-argument overload, separate from the Activity method of the same name that it
     * calls.
     */
    private void findViewById(){
        srlRefresh = findViewById(R.id.srl_refresh);
        rvList = findViewById(R.id.rv_list);
    }
    private void initList(){
        srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With currentPage 2, load-more asks for page 3, and currentPage changes only when
                // that request succeeds.
                loadData(currentPage+1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(1);
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,false));
        rvList.addItemDecoration(new VerticalDecoration(this));
        adapter = new WatchRecordAdapter(dataArr);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_no_data_live,null);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The size check skips clicks while the list is empty. The cast needs each
                // WatchRecord to be a Live at runtime, otherwise it throws ClassCastException.
                if(dataArr.size()>0){
                    LiveAudienceActivity.forward(WatchRecordActivity.this,(Live) dataArr.get(position));
                }
            }
        });
        rvList.setAdapter(adapter);
    }
    private void loadData(int pageNum){
        UserJrepository.getInstance().seeLive(pageNum)
                .compose(bindToLifecycle()).subscribe(new ApiJcallback<Page<WatchRecord>>() {
            @Override
            public void onError(ApiException e) {
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onFinish() {
                // Both indicators are stopped whichever one started the request, on success or on
                // error.
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
            }

            @Override
            public void onSuccess(Page<WatchRecord> response) {
                currentPage = response.getPageNum();
                // Page 1 replaces the list, which is how a refresh drops old rows; any other page
                // is appended.
                if(pageNum==1) dataArr.clear();
                dataArr.addAll(response.getList());
                adapter.notifyDataSetChanged();
                // Load-more stays on while pages remain. With page 2 of 3 it is enabled; with page
                // 3 of 3, or an empty result reporting 0 pages, it is turned off.
                if(response.getPageNum()<response.getPages()){
                    srlRefresh.setEnableLoadMore(true);
                }else{
                    srlRefresh.setEnableLoadMore(false);
                }
            }
        });
    }
    /**
     * Starts this screen with no extras; data comes only from the paged request.
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, WatchRecordActivity.class);
        context.startActivity(intent);
    }
}
