/*
 * Top-level football match screen with four tabs: two single-day lists (types 1 and 2, both for
 * today) and two date-paged screens (type 3 and type 4). The filter button takes the date of the
 * current page and opens league selection with it; the chosen leagues come back as a
 * SelectLeagueEvent and are applied to whatever page is then selected. initViewAndData pads the
 * root for the status bar, wires views and the filter button, builds the tabs, then fills the
 * pager. refreshNewDate recreates the four children when the stored day is no longer today.
 */
package com.galrolio.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galrolio.common.utils.DpUtil;
import com.galrolio.common.utils.ScreenDimenUtil;
import com.galrolio.core.adapter.BaseFragmentPagerAdapter;
import com.galrolio.core.base.BaseFragment;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.main.R;
import com.galrolio.main.activity.SelectLeagueActivity;
import com.galrolio.main.custom.TextPagerTitleView;
import com.galrolio.main.event.SelectLeagueEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FootballMatchFragment extends BaseFragment {
    MagicIndicator indicator;
    ViewPager viewPager;
    List<String> titles = new ArrayList<>();
    Date today;
    /**
     * Indexed by pager position: slots 0 and 1 hold list fragments and slots 2 and 3 hold date
     * fragments, which is why callers check the class with instanceof before use.
     */
    Fragment[] fragments = new Fragment[4];


    private void findViewById() {
        indicator = getView().findViewById(R.id.indicator);
        viewPager = getView().findViewById(R.id.vp_content);
        getView().findViewById(R.id.iv_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String date = null;
                // A list fragment returns its own date, and a date fragment returns the date of
                // its selected day.
                Fragment fragment = fragments[viewPager.getCurrentItem()];
                if (fragment instanceof FootballMatchSubFragment) {
                    date = ((FootballMatchSubFragment) fragment).getDate();
                } else if (fragment instanceof FootballMatchDateFragment) {
                    date = ((FootballMatchDateFragment) fragment).getDate();
                }
                // Falls back to today, for example when a date fragment's selected slot is still
                // empty and getDate returned null.
                if (TextUtils.isEmpty(date)) {
                    date = CommonUtil.dateToString(new Date(), "yyyy-MM-dd");
                }

                SelectLeagueActivity.start(getActivity(), date);
            }
        });
    }

    private void initViewPager() {
        // Both single-day tabs are fixed to today's date in yyyy-MM-dd, taken when the pager is
        // built.
        FootballMatchSubFragment fragment1 = FootballMatchSubFragment.newInstance(1);
        fragment1.setDate(CommonUtil.dateToString(new Date(),"yyyy-MM-dd"));
        fragments[0] = fragment1;
        FootballMatchSubFragment fragment2 = FootballMatchSubFragment.newInstance(2);
        fragment2.setDate(CommonUtil.dateToString(new Date(),"yyyy-MM-dd"));
        fragments[1] = fragment2;
        fragments[2] = FootballMatchDateFragment.newInstance(3);
        fragments[3] = FootballMatchDateFragment.newInstance(4);
        // The adapter pages through the fragments array in order, so tab index and array index
        // match.
        viewPager.setAdapter(new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments, null));
    }

    public static FootballMatchFragment newInstance() {

        Bundle args = new Bundle();

        FootballMatchFragment fragment = new FootballMatchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on the main thread because it touches child views; only the visible page receives the
     * pids, while other tabs keep their current filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectLeague(SelectLeagueEvent event) {
        String pids = event.getPids();
        Fragment fragment = fragments[viewPager.getCurrentItem()];
        if (fragment instanceof FootballMatchSubFragment) {
            ((FootballMatchSubFragment) fragment).setPid(pids);
        } else if (fragment instanceof FootballMatchDateFragment) {
            ((FootballMatchDateFragment) fragment).setPid(pids);
        }
    }


    /**
     * 状态栏占位顶高
     */
    protected void adjustPaddingForStatusBar() {
        View root = getView().findViewById(R.id.lin_root);//根view
        // Layouts without this view are left unchanged.
        if (root == null) return;
        int statusBarHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        // Pads only when the status bar is taller than 19 dp; a 24 dp bar gets 24 dp of top
        // padding, while a shorter bar gets none.
        if (statusBarHeight > DpUtil.dp2px(19))
            root.setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * Must run only once: titles is appended to without clearing, so a second call would list each
     * title twice.
     */
    public void initTab() {
        today = new Date();
        titles.add("完整");
        titles.add("进行");
        titles.add("赛程");
        titles.add("赛果");

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                TextPagerTitleView simplePagerTitleView = new TextPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(),R.color.color_CCC8C8));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.global));
                simplePagerTitleView.setText(titles.get(index));
                // Sizes come from the sp14 and sp16 dimensions converted from pixels back to sp;
                // the selected title uses the larger size.
                simplePagerTitleView.setNormalTextSize(CommonUtil.px2sp(getContext(), getResources().getDimensionPixelSize(R.dimen.sp14)));
                simplePagerTitleView.setSelectedTextSize(CommonUtil.px2sp(getContext(), getResources().getDimensionPixelSize(R.dimen.sp16)));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY with a 12 dp width draws a fixed-length rounded underline under the
                // selected title, 5 dp from the bottom, rather than one sized to the text.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setRoundRadius(DpUtil.dp2px(2));
                linePagerIndicator.setYOffset(DpUtil.dp2px(5));
                linePagerIndicator.setLineWidth(DpUtil.dp2px(12));
                linePagerIndicator.setColors(ContextCompat.getColor(getContext(),R.color.global));
                return linePagerIndicator;
            }
        });

        // Adjust mode spreads the four titles evenly across the width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);

        indicator.setNavigator(commonNavigator);
        // Keeps the underline and title selection following pager swipes; tab clicks move the
        // pager through the listener above.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public void initViewAndData() {
        adjustPaddingForStatusBar();
        findViewById();
        initTab();
        initViewPager();
    }

    public void refreshNewDate(){
        // Only the four children are recreated; titles and tabs stay as built, and today is reset
        // so the next call compares against the new day.
        if(!CommonUtil.isSameDay(today,new Date())){
            today = new Date();
            initViewPager();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_football_match;
    }
}
