/*
 * Builds the activity tab screen: a horizontal strip of topics above a ViewPager with follow, hot
 * and new dynamic pages linked to a MagicIndicator tab bar. Setup only runs when user info is
 * present; titles stays empty otherwise, which lets setUpView retry later and keeps it from
 * building twice. titles and fragments are parallel lists, so index i names page i, and the tab
 * navigator reads titles lazily through its adapter. The topic list comes from TopicJRepository
 * and replaces topicList wholesale on each success.
 */
package com.galrolio.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.utils.DpUtil;
import com.galrolio.common.utils.ScreenDimenUtil;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.adapter.ListFragmentPagerAdapter;
import com.galrolio.core.base.BaseFragment;
import com.galrolio.core.entity.topic.Topic;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.topic.TopicJRepository;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.main.R;
import com.galrolio.main.activity.ActiveAllTopicActivity;
import com.galrolio.main.activity.ActiveTopicActivity;
import com.galrolio.main.adapter.ActiveHotTopicAdapter;
import com.galrolio.main.custom.TextPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class ActiveFragment extends BaseFragment implements View.OnClickListener {

    RecyclerView topicRecyclerView;
    ActiveHotTopicAdapter hotTopicAdapter;
    ViewPager viewPager;
    MagicIndicator magicIndicator;


    List<Topic> topicList = new ArrayList<>();
    /**
     * Index-aligned with titles; the adapter and the tab bar both assume the two lists have the
     * same length and order.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    public static ActiveFragment newInstance(){
        Bundle bundle = new Bundle();
        ActiveFragment fragment = new ActiveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initViewAndData() {
        // Without user info nothing is built and titles stays empty, so a later setUpView call
        // runs the whole setup again.
        if(CommonAppConfig.getInstance().getUserInfo() == null){
            return;
        }
        adjustTopPadding();
        findViewById();


        titles.add("关注");
        titles.add("热门");
        titles.add("最新");

        // The order must match titles above: index 0 follow, 1 hot, 2 new.
        fragments.add(ActiveFollowFragment.newInstance());
        fragments.add(ActiveHotFragment.newInstance());
        fragments.add(ActiveNewFragment.newInstance());

        viewPager.setAdapter(new ListFragmentPagerAdapter(getChildFragmentManager(),fragments,titles));
        // A limit equal to the page count (3 here) keeps every page alive, so swiping between tabs
        // does not recreate them or reload their lists.
        viewPager.setOffscreenPageLimit(fragments.size());

        // Both steps rely on the views looked up by findViewById, so they must come after it.
        initTopic();
        initTab();
    }

    /**
     * Pads the top container by the status bar height, but only when that height exceeds 19dp; for
     * example, a 24dp status bar gets 24dp of padding, while a height of 19dp or less leaves the
     * padding unchanged.
     */
    protected void adjustTopPadding() {
        View statusBar = getView().findViewById(R.id.fl_top);
        if (statusBar == null) {
            return;
        }
        int statusBarHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        if (statusBarHeight > DpUtil.dp2px(19)) {
            statusBar.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    private void findViewById(){
        topicRecyclerView = getView().findViewById(R.id.rv_topic);
        viewPager = getView().findViewById(R.id.viewPager);
        magicIndicator = getView().findViewById(R.id.indicator);

        getView().findViewById(R.id.tv_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActiveAllTopicActivity.class));
            }
        });
    }



    public void onClick(View v) {

    }

    /**
     * A non-empty titles list means setup already succeeded, so this only builds the screen when a
     * previous attempt bailed out early.
     */
    public void setUpView() {
        if (titles.size() > 0) {
            return;
        }
        initViewAndData();
    }

    /**
     * Must run after the ViewPager has its adapter, because ViewPagerHelper.bind keeps the
     * indicator in step with the pager's scroll and selection.
     */
    public void initTab() {
        final CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Read on demand, so the tab count always follows the current titles list.
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 15dp width set below rather than
                // stretching it to the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(DpUtil.dp2px(2));
                indicator.setYOffset(DpUtil.dp2px(10));
                indicator.setLineWidth(DpUtil.dp2px(15));
                indicator.setColors(ContextCompat.getColor(getContext(), R.color.global));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                TextPagerTitleView simplePagerTitleView = new TextPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(),R.color.color_CCC8C8));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.global));
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setNormalTextSize(CommonUtil.px2sp(getContext(),getResources().getDimensionPixelSize(R.dimen.sp14)));
                simplePagerTitleView.setSelectedTextSize(CommonUtil.px2sp(getContext(),getResources().getDimensionPixelSize(R.dimen.sp16)));

                // Clicking a title only moves the pager; the indicator then follows through the
                // binding made below.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(position);
                        }
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Opens on index 1, the hot tab, rather than the first tab.
        viewPager.setCurrentItem(1);
    }

    public void initTopic() {

        topicRecyclerView.setHasFixedSize(true);
        topicRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        hotTopicAdapter = new ActiveHotTopicAdapter(topicList);
        // The position indexes topicList directly, which is valid because the adapter was built on
        // that same list instance.
        hotTopicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Topic topic = topicList.get(position);
                ActiveTopicActivity.forward(getActivity(), topic);
            }
        });
        topicRecyclerView.setAdapter(hotTopicAdapter);
        getHotTopic();
    }

    /**
     * Fetches all topic tags, replaces topicList with the result and hides the strip when it is
     * empty. Errors only show a toast and leave any previous topics in place.
     */
    private void getHotTopic(){

        TopicJRepository.getInstance().getAllTopicTagList()
                .compose(bindToLifecycle())
                .subscribe(new ApiJcallback<List<Topic>>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(List<Topic> result) {
                        topicList.clear();
                        topicList.addAll(result);
                        hotTopicAdapter.notifyDataSetChanged();
                        if (topicList.size() > 0) {
                            topicRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            topicRecyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_active;
    }
}
