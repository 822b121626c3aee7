/*
 * Shows one combined search result screen as two sections: every result in a vertical anchor list,
 * and the results that carry a live id in a two-column live grid. setData copies incoming results
 * into allResults and, once the fragment is attached, setUpView splits them into anchorResults and
 * liveResults and refreshes both sections. initViewAndData runs the same split when the view is
 * created, so results set before attachment appear then. Each adapter is built once and wraps the
 * list object that setUpView clears and refills. Follow events on the main thread update the focus
 * flag of a single anchor row in place.
 */
package com.galrolio.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.event.FollowEvent;
import com.galrolio.core.base.BaseFragment;
import com.galrolio.core.entity.home.SearchResult;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.core.tools.GridItemDecoration;
import com.galrolio.live.activity.LiveAudienceActivity;
import com.galrolio.main.R;
import com.galrolio.main.activity.LoginActivity;
import com.galrolio.main.activity.UserHomeActivity;
import com.galrolio.main.adapter.SearchMoreLiveAdapter;
import com.galrolio.main.adapter.SearchResultAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchComplexFragment extends BaseFragment {

    LinearLayout anchorLayout;
    TextView anchorMoreView;
    RecyclerView anchorList;

    LinearLayout liveLayout;
    TextView liveMoreView;
    RecyclerView liveList;

    SearchResultAdapter anchorAdapter;
    SearchMoreLiveAdapter liveAdapter;
    /**
     * Last full result set, kept as the source for both derived lists so the view can be rebuilt
     * after it is created.
     */
    List<SearchResult> allResults = new ArrayList<>();
    /**
     * Filled by setUpView with every entry of allResults, in the same order; the anchor adapter is
     * built on this same list object.
     */
    List<SearchResult> anchorResults = new ArrayList<>();
    /**
     * Subset of allResults whose live id is non-empty; such a result shows in both sections.
     */
    List<SearchResult> liveResults = new ArrayList<>();


    /**
     * Needs getView() to be non-null, so it runs only from initViewAndData, after the view exists.
     */
    private void findViewById() {
        anchorLayout = getView().findViewById(R.id.lin_anchor);
        anchorMoreView = getView().findViewById(R.id.tv_anchor_more);
        anchorList = getView().findViewById(R.id.rv_anchor);
        liveLayout = getView().findViewById(R.id.lin_live);
        liveMoreView = getView().findViewById(R.id.tv_live_more);
        liveList = getView().findViewById(R.id.rv_live);
    }

    /**
     * Shows or hides the section by list size, then either wires the adapter on the first call or
     * hands the refilled list back to the existing adapter.
     */
    private void initAnchor() {
        anchorMoreView.setVisibility(View.GONE);
        if (anchorResults.size() > 0) {
            anchorLayout.setVisibility(View.VISIBLE);
        } else {
            anchorLayout.setVisibility(View.GONE);
        }
        // The adapter and click listener are created once; later calls go through setNewData
        // instead.
        if (anchorAdapter == null) {
            anchorList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            anchorAdapter = new SearchResultAdapter(anchorResults, 3);
            anchorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Guests go to login; signed-in users open the tapped anchor's home page, with
                    // its row position passed along.
                    if (!CommonAppConfig.getInstance().isTourist("")) {
                        if (anchorResults.size() > 0) {
                            UserHomeActivity.forward(getActivity(), anchorResults.get(position), position);
                        }
                    } else {
                        LoginActivity.forward(1);
                    }
                }
            });
            anchorList.setAdapter(anchorAdapter);
        } else {
            anchorAdapter.setNewData(anchorResults);
        }
    }

    private void initLive() {
        liveMoreView.setVisibility(View.GONE);
        if (liveResults.size() > 0) {
            liveLayout.setVisibility(View.VISIBLE);
        } else {
            liveLayout.setVisibility(View.GONE);
        }
        // Guarded so the grid decoration is added once; RecyclerView stacks decorations, so adding
        // one per refresh would widen the 3dp spacing each time.
        if (liveAdapter == null) {
            liveList.setLayoutManager(new GridLayoutManager(getContext(), 2));
            liveList.addItemDecoration(new GridItemDecoration(2, CommonUtil.dp2px(getContext(), 3), false));
            liveAdapter = new SearchMoreLiveAdapter(liveResults);
            liveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (liveResults.size() > 0) {
                        LiveAudienceActivity.forward(getActivity(), liveResults.get(position));
                    }
                }
            });
            liveList.setAdapter(liveAdapter);
        } else {
            liveAdapter.setNewData(liveResults);
        }
    }

    public static SearchComplexFragment newInstance() {
        Bundle args = new Bundle();
        SearchComplexFragment fragment = new SearchComplexFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayout() {
        return R.layout.fragment_search_complex;
    }

    @Override
    public void initViewAndData() {
        findViewById();
        setUpView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        // Events from other lists carry their own position (or -1): only this list's row of that user.
        int p = e.getPosition();
        // The uid is turned into a string to compare with getAnchorId, and an isAttention of 1
        // marks the row followed while any other value marks it unfollowed.
        if (anchorAdapter != null && p >= 0 && p < anchorResults.size() && String.valueOf(e.getToUid()).equals(anchorResults.get(p).getAnchorId())) {
            anchorResults.get(e.getPosition()).setFocus(e.getIsAttention() == 1);
            anchorAdapter.notifyItemChanged(e.getPosition());
        }
    }


    public void setData(String type, List<SearchResult> searchResults) {
        allResults.clear();
        allResults.addAll(searchResults);
        // Before attachment there is no view; the stored allResults is picked up later by
        // initViewAndData.
        if (isAdded()) {
            setUpView();
        }
    }

    /**
     * Example: for three results where only the second has a non-null, non-empty live id, this
     * gives three anchor rows and one live tile.
     */
    public void setUpView() {
        anchorResults.clear();
        liveResults.clear();
        for (SearchResult searchResult : allResults) {
            anchorResults.add(searchResult);
            if(!TextUtils.isEmpty(searchResult.getLiveId())){
                liveResults.add(searchResult);
            }
        }
        initAnchor();
        initLive();
    }
}
