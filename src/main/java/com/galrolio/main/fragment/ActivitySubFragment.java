/*
 * Holds one paged activity list for a single type, with pull-to-refresh, load-more and a tap that
 * opens the selected activity's detail screen. newInstance puts the type into the arguments.
 * initViewAndData finds the views, sets up the list and then calls loadData with the starting
 * page. The refresh listener calls loadData with page 1 and load-more calls it with the page after
 * currentPage.
 */
package com.galrolio.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.galrolio.core.base.BaseFragment;
import com.galrolio.core.entity.ActivtiyBean;
import com.galrolio.main.R;
import com.galrolio.main.activity.ActivtiyDetailActivity;
import com.galrolio.main.adapter.ActivityAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivitySubFragment extends BaseFragment {


    SmartRefreshLayout refreshLayout;

    RecyclerView recyclerView;

    ActivityAdapter adapter;
    /**
     * Rows shared with the adapter; item clicks index into this same list.
     */
    List<ActivtiyBean>  activities=new ArrayList<>();

    /**
     * Page counter that starts at 1; load-more asks for currentPage + 1.
     */
    int currentPage=1;

    /**
     * Depends on getView(), so it must run after the view is created.
     */
    private void findViewById(){
        refreshLayout=getView().findViewById(R.id.srl_refresh);
        recyclerView=getView().findViewById(R.id.rv_list);
    }

    private void initList(){
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(currentPage+1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
               loadData(1);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false));
        adapter=new ActivityAdapter(activities);
        // Shown while the list is empty.
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_activity,null));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes from the adapter and indexes activities, the list the adapter
                // was built on.
                ActivtiyDetailActivity.start(getContext(),activities.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
    }


    @Override
    public int getLayout() {
        return R.layout.fragment_activity_sub;
    }


    /**
     * Each tab creates its own instance, and the type is stored under the key "type".
     */
    public static ActivitySubFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type",type);
        ActivitySubFragment fragment = new ActivitySubFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initViewAndData() {
        getArguments().getInt("type");
        findViewById();
        initList();
       // Begins at page 1, the initial value of currentPage.
       loadData(currentPage);
    }


    public void loadData(int pageIndex){

    }


}
