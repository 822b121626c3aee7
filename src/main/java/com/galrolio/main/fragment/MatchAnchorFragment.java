/*
 * Lists the anchors of a match vertically. Tapping a row opens the anchor's user home, and a child
 * click opens the live audience screen for that live. setData can arrive before or after the view
 * is built. Before, the data is staged in anchors, which the adapter wraps when it is created.
 * After, the data goes straight to the adapter.
 */
package com.galrolio.main.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrolio.common.utils.RouteUtil;
import com.galrolio.core.base.BaseFragment;
import com.galrolio.core.entity.home.Live;
import com.galrolio.core.view.VerticalDecoration;
import com.galrolio.live.activity.LiveAudienceActivity;
import com.galrolio.main.R;
import com.galrolio.main.adapter.MatchAnchorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛详情--比赛主播
 */
public class MatchAnchorFragment extends BaseFragment {
    RecyclerView recyclerView;
    MatchAnchorAdapter adapter;
    /**
     * Staging list for data set before initViewAndData. It becomes the adapter's initial data.
     */
    List<Live> anchors = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.fragment_match_anchor;
    }

    public static MatchAnchorFragment newInstance() {
        Bundle args = new Bundle();
        MatchAnchorFragment fragment = new MatchAnchorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViewAndData() {
        recyclerView = getView().findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new VerticalDecoration(getContext()));
        adapter = new MatchAnchorAdapter(anchors);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item from the adapter's current data, which after setNewData is the
                // newer list rather than anchors.
                Live item = ((MatchAnchorAdapter) adapter).getData().get(position);
                RouteUtil.forwardUserHome(getContext(), item.getAnchorId());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A click on a child view that the adapter registers opens the audience screen for
                // that row's live, not the user home.
                Live item = ((MatchAnchorAdapter) adapter).getData().get(position);
                LiveAudienceActivity.forward(getContext(), item);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setData(List<Live> matchAnchors) {
        // Once the adapter exists, the new list replaces its data. Before that, the list is copied
        // into anchors so the adapter built later starts with it.
        if(adapter != null){
            adapter.setNewData(matchAnchors);
        }else{
            anchors.clear();
            anchors.addAll(matchAnchors);
        }
    }
}
