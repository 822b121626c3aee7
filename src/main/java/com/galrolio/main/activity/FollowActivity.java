/*
 * Shows a paged, pull-to-refresh list of the users followed by the uid passed in the intent.
 * forward stores the uid; initViewAndData reads it, wires the refresh and load-more listeners,
 * builds the adapter over the shared dataArr, picks an empty view and calls autoRefresh, which
 * starts the first loadData. loadData fetches page pageNum and either replaces or extends dataArr,
 * then switches load-more and the empty view. onFollowEvent changes a single row's follow flag by
 * its position.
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

public class FollowActivity extends BaseActivity {

    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvList;
    private String mToUid;
    /**
     * The adapter is built over this same list, so it is changed in place and then the adapter is
     * notified, never swapped for a new list.
     */
    private List<Fans> dataArr = new ArrayList<>();
    private UserFansFollowAdapter adapter;
    /**
     * 1-based number of the page to fetch; the listeners change it before each loadData call.
     */
    private int pageNum=1;
    public static void forward(Context context,String uid){
        Intent intent=new Intent(context,FollowActivity.class);
        // The key "toUid" must match the one read back in initViewAndData.
        intent.putExtra("toUid",uid);
        context.startActivity(intent);
    }
    @Override
    public void initViewAndData() {
        setStatusbar(R.color.background,false);
        setTitle("关注");
        mToUid=getIntent().getStringExtra("toUid");

        // Without a uid nothing is wired and no request is sent, so the screen stays blank.
        if(TextUtils.isEmpty(mToUid))return;

        srlRefresh = findViewById(R.id.srl_refresh);
        rvList = findViewById(R.id.rv_list);
        srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore( @NonNull RefreshLayout refreshLayout) {
                pageNum++;
                loadData();
            }

            @Override
            public void onRefresh( @NonNull RefreshLayout refreshLayout) {
                pageNum=1;
                loadData();
            }
        });

        rvList.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        adapter=new UserFansFollowAdapter(dataArr,1);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转个人主页
                UserHomeActivity.forward(FollowActivity.this,dataArr.get(position),position);
            }
        });

        // The empty layout depends on whether the list is the signed-in user's own follows or
        // another user's.
        if(mToUid.equals(CommonAppConfig.getInstance().getUid())){
            adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_no_data_follow, null));
        }else{
            adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_no_data_follow_2, null));
        }
        // The empty view is hidden until a response arrives, so it does not flash while the first
        // page loads.
        adapter.getEmptyView().setVisibility(View.GONE);
        rvList.setAdapter(adapter);
        // This fires onRefresh, which sets pageNum to 1 and loads the first page.
        srlRefresh.autoRefresh();
    }

    public void loadData(){
        UserJrepository.getInstance().getFocusList(mToUid,pageNum).compose(this.<Page<Fans>>bindToLifecycle())
                .subscribe(new ApiJcallback<Page<Fans>>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if(pageNum>1){
                            pageNum--;
                        }
                    }

                    @Override
                    public void onSuccess(Page<Fans> response) {
                        if(response != null){
                            // Page 1 replaces the list, so a refresh after three loaded pages
                            // drops them; any later page is appended.
                            if(pageNum==1){
                                dataArr.clear();
                            }
                            dataArr.addAll(response.getList());
                            adapter.notifyDataSetChanged();
                            // Load-more stays on while pages remain: server page 2 of 3 keeps it
                            // on, and page 3 of 3 turns it off.
                            if(response.getPageNum()<response.getPages()){
                                srlRefresh.setEnableLoadMore(true);
                            }else{
                                srlRefresh.setEnableLoadMore(false);
                            }
                            // The empty check uses the whole accumulated list, not only the page
                            // just received.
                            if(dataArr.size()==0){
                                adapter.getEmptyView().setVisibility(View.VISIBLE);
                            }else{
                                adapter.getEmptyView().setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // One callback serves both gestures, so both indicators are stopped to end
                        // whichever one started this request.
                        srlRefresh.finishRefresh();
                        srlRefresh.finishLoadMore();
                    }
                });

    }

    @Override
    public int getLayout() {
        return R.layout.activity_follow;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        if (adapter != null) {
            // The row is only changed when the list has items; the event position is used as
            // given.
            if (dataArr.size() > 0) {
                dataArr.get(e.getPosition()).setFocus(e.getIsAttention() == 1);
            }
            adapter.notifyItemChanged(e.getPosition());
        }
    }
}
