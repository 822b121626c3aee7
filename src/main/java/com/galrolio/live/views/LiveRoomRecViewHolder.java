/*
 * Shows a horizontal strip of recommended live rooms inside a view holder. init() sets up the list
 * with a horizontal layout, 10dp spacing and an adapter over liveList. initData() then fetches
 * page 1 of recommended anchors, keeps at most five and hands them to the adapter. A tap forwards
 * the tapped Live to the OnItemClick registered through setmOnItemClick. init must run before a
 * load succeeds, because onSuccess uses the adapter without a null check.
 */
package com.galrolio.live.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrolio.common.utils.DpUtil;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.common.views.AbsViewHolder;
import com.galrolio.core.entity.home.Live;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.response.Page;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.home.HomeJrepository;
import com.galrolio.live.R;
import com.galrolio.live.adapter.LiveRoomRecAdapter;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomRecViewHolder extends AbsViewHolder implements View.OnClickListener {
    LiveRoomRecAdapter adapter;
    /**
     * A single list shared by the adapter and the click handler, so adapter positions index it
     * directly.
     */
    List<Live> liveList = new ArrayList<>();
    RecyclerView recyclerView;
    public LiveRoomRecViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.live_room_rec_view;
    }

    @Override
    public void init() {
        recyclerView=(RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        recyclerView.addItemDecoration(new HorizontalItemDecoration(DpUtil.dp2px(10)));
        // The adapter wraps liveList once, and later loads refill that same list rather than
        // replacing it.
        if(adapter==null){
            adapter=new LiveRoomRecAdapter(liveList);
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(mOnItemClick!=null){
                    mOnItemClick.setOnItemClick(liveList.get(position));
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }
    public void initData(){
        // Loads page 1 of recommended anchors. The cast requires mContext to be an
        // RxAppCompatActivity, and bindToLifecycle ends the subscription with that activity's
        // lifecycle.
        HomeJrepository.getInstance().getRecommendAnchor(1)
                .compose(((RxAppCompatActivity)mContext).bindToLifecycle())
                .subscribe(new ApiJcallback<Page<Live>>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }
                    @Override
                    public void onSuccess(Page<Live> livePage) {
                        // A null page leaves the current list shown.
                        if(livePage!=null){
                            List<Live> lives = livePage.getList();
                            liveList.clear();
                            // At most five rooms are kept. If eight are returned, entries 0 to 4
                            // are copied into liveList.
                            if(lives.size()>5){
                                lives = lives.subList(0,5);
                            }
                            liveList.addAll(lives);
                            adapter.setNewData(liveList);
                        }
                    }
                    @Override
                    public void onFinish() {
                    }
                });
    }
    public void notifyDataSetChanged(){
        // Before init has created the adapter, this does nothing.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onClick(View v) {
       if(!canClick()){

       }
    }
    /**
     * Null until setmOnItemClick is called, and taps are ignored while it is null.
     */
    public OnItemClick mOnItemClick;
    public void setmOnItemClick(OnItemClick onItemClick){
        this.mOnItemClick=onItemClick;
    }
    public interface OnItemClick{
        void setOnItemClick(Live live);
    }
}
