/*
 * Shows a paged list of matches for one sport type and one day, chosen from two tab strips: a
 * sport strip and a strip of six dates starting today. initViewAndData binds the views, builds
 * both strips and then the list, in that order, because the list setup and the first request read
 * the selectedDate that the date strip sets. Every tab click, date click, load-more pull or
 * refresh updates the shared matchType, selectedDate and pageNum fields and calls loadData.
 * loadData asks MatchJRepository for ten matches, then either replaces or extends the list
 * depending on pageNum.
 */
package com.galrolio.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.base.BaseFragment;
import com.galrolio.core.entity.match.Match;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.response.Page;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.match.MatchJRepository;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.main.R;
import com.galrolio.main.activity.MatchDetailActivity;
import com.galrolio.main.adapter.MatchAdapter;
import com.galrolio.main.custom.DatePagerTitleView;
import com.galrolio.main.custom.TextPagerTitleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class MatchFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    MagicIndicator tabIndicator;
    MagicIndicator dateIndicator;
    SmartRefreshLayout smartRefresh;
    TextView dateText;
    RecyclerView recyclerView;

    RefreshLayout refreshLayout;
    MatchAdapter adapter;
    /**
     * Titles for the sport strip; a title's index plus one becomes the matchType that is sent.
     */
    List<String> tabTitles = new ArrayList<>();
    /**
     * The six days offered by the date strip, today first; only the day part of each entry is sent
     * to the server.
     */
    List<Date> dates = new ArrayList<>();
    Date selectedDate;
    /**
     * Rows behind the adapter; clicked positions index into this list, and onSuccess clears or
     * extends it before notifying the adapter.
     */
    List<Match> matches = new ArrayList<>();
    /**
     * 1-based page number of the last requested page; page 1 replaces the list and higher pages
     * append to it.
     */
    int pageNum = 1;

    /**
     * Starts as "1" so the initial request matches the first sport tab, which initTab maps to
     * index 0 + 1.
     */
    String matchType = "1";
    public static MatchFragment newInstance() {
        Bundle bundle = new Bundle();
        MatchFragment fragment = new MatchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Uses getView(), so it only works once the fragment's layout has been inflated;
     * initViewAndData calls it before anything touches these views.
     */
    private void findViewById() {
        tabIndicator = getView().findViewById(R.id.indicator);
        dateIndicator = getView().findViewById(R.id.indicator_date);
        smartRefresh = getView().findViewById(R.id.srl_refresh);
        dateText = getView().findViewById(R.id.tv_date);
        recyclerView = getView().findViewById(R.id.rv_list);
    }

    private void initList(){
        // selectedDate is already set here because initViewAndData runs initDateTab before
        // initList.
        dateText.setText(CommonUtil.dateToString(selectedDate,"MM-dd"));
        // Pull-to-refresh is turned off and only the load-more gesture is wired to this fragment;
        // a new sport or day is loaded through the tab click handlers instead.
        smartRefresh.setEnableRefresh(false);
        smartRefresh.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new MatchAdapter(matches);
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_match, null));
        // Stays hidden until the first response, so "no data" does not show while the first page
        // is still loading.
        adapter.getEmptyView().setVisibility(View.GONE);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The adapter position is used directly as an index into matches to get
                        // the match id for the detail screen.
                        MatchDetailActivity.start(getActivity(), matches.get(position).getMatchId());
                    }
                });
        recyclerView.setAdapter(adapter);
        // The list is emptied and the first page requested with the defaults: page 1, type "1" and
        // today's date.
        matches.clear();
        loadData();
    }

    public void initDateTab() {
        selectedDate = new Date();
        dates.clear();
        dates.add(selectedDate);
        Calendar calendar = Calendar.getInstance();
        // Five one-day steps from now, so with today included the strip has six entries, for
        // example Mon through Sat when opened on a Monday.
        for (int i = 0; i < 5; i++) {
            calendar.add(Calendar.DATE, 1);
            dates.add(calendar.getTime());
        }
        CommonNavigator commonNavigator = new CommonNavigator(getContext());

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return dates.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {

                DatePagerTitleView pagerTitleView = new DatePagerTitleView(context);
                pagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                pagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.white));
                Date date = dates.get(index);
                pagerTitleView.setDateText(CommonUtil.dateToString(date,"MM-dd"));
                pagerTitleView.setWeekText(CommonUtil.getWeekOfDate(date));
                pagerTitleView.setNormalBgResId(R.drawable.bg_black_radius_1);
                pagerTitleView.setSelectBgResId(R.drawable.bg_gradient_radius_1);
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // No ViewPager drives this strip, so the click moves the highlight itself
                        // through onPageSelected.
                        dateIndicator.onPageSelected(index);
                        selectedDate = dates.get(index);
                        dateText.setText(CommonUtil.dateToString(selectedDate,"MM-dd"));
                        // Resetting to page 1 makes onSuccess replace the current day's rows
                        // instead of appending the new day's rows to them.
                        pageNum = 1;
                        loadData();
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator bar; the selected date shows only through its
                // title colours and background.
                return null;
            }
        });
        // Adjust mode spreads the titles across the strip's width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        dateIndicator.setNavigator(commonNavigator);
    }

    public void initTab() {
        tabTitles.add("足球");
        tabTitles.add("篮球");
        CommonNavigator commonNavigator = new CommonNavigator(getContext());

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {

                TextPagerTitleView pagerTitleView = new TextPagerTitleView(context);
                pagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.color_6E6B6B));//初始颜色
                pagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.white));  // 选中颜色
                pagerTitleView.setText(tabTitles.get(index));
                pagerTitleView.setNormalTextSize(CommonUtil.px2sp(getContext(), getResources().getDimensionPixelSize(R.dimen.sp16)));
                pagerTitleView.setSelectedTextSize(CommonUtil.px2sp(getContext(), getResources().getDimensionPixelSize(R.dimen.sp18)));
                pagerTitleView.getPaint().setFakeBoldText(true);
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tabIndicator.onPageSelected(index);
                        // Tab index 0 sends "1" and index 1 sends "2".
                        matchType = String.valueOf(index + 1) ;
                        pageNum = 1;
                        loadData();
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
    }

    @Override
 public int getLayout() {
        return R.layout.fragment_match;
    }

    @Override
    public void initViewAndData() {

        // Order matters: views first, then both strips, then the list, because initList reads
        // selectedDate and starts the first request.
        findViewById();
        initTab();
        initDateTab();
        initList();

    }

    public void loadData(){
        // Only the calendar day is sent; the time of day held in selectedDate is dropped by the
        // format.
        String matchDate = CommonUtil.dateToString(selectedDate, "yyyy-MM-dd");
        // Requests ten rows per page for the current type, day and page; bindToLifecycle ties the
        // subscription to this fragment's lifecycle.
        MatchJRepository.getInstance().getMatchList(matchType,matchDate,pageNum,10).compose(bindToLifecycle()).subscribe(new ApiJcallback<Page<Match>>(){

                            @Override
                            public void onError(ApiException e) {
                                ToastUtil.show(e.getMessage());
                                // A failed load-more gives its page back, so the next pull asks
                                // for it again.
                                if (pageNum > 1) {
                                    pageNum--;
                                }
                            }

                            @Override
                            public void onFinish() {
                                // refreshLayout is only set by onRefresh, so it is null until a
                                // refresh has happened.
                                if (refreshLayout!=null){
                                    refreshLayout.finishRefresh();
                                }
                                smartRefresh.finishRefresh();
                                smartRefresh.finishLoadMore();
                            }

                            @Override
                            public void onSuccess(Page<Match> data) {
                                // Page 1 means a fresh query after a tab, date or refresh change,
                                // so old rows are dropped first; later pages append.
                                if (pageNum == 1){
                                    matches.clear();
                                }
                                matches.addAll(data.getList());
                                adapter.notifyDataSetChanged();
                                // Load-more stays on while the returned page is below the total.
                                // For example, page 2 of 3 keeps it on, page 3 of 3 turns it off,
                                // and an empty result with 0 pages turns it off.
                                if (data.getPageNum() < data.getPages()){
                                    smartRefresh.setEnableLoadMore(true);
                                }else {
                                    smartRefresh.setEnableLoadMore(false);
                                }
                                // Checked after the list is merged, so the empty view appears only
                                // when the whole list is empty, not merely when the latest page
                                // is.
                                if (matches.size() == 0){
                                    adapter.getEmptyView().setVisibility(View.VISIBLE);
                                }else {
                                    adapter.getEmptyView().setVisibility(View.GONE);
                                }
                            }
                        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before the request goes out; onError steps it back if the request
        // fails.
        pageNum++;
        loadData();

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Kept so onFinish can end the spinner on the layout that started the refresh.
        this.refreshLayout = refreshLayout;
        pageNum = 1;
        loadData();
    }

}
