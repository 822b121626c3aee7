/*
 * Shows matches as six consecutive days, one pager page per day, with a row of date tabs above the
 * pager. The type argument picks the direction: type 3 builds today plus the next five days, and
 * any other value builds the previous five days plus today, oldest first. initViewAndData reads
 * the type, finds the views, fills dates and the tabs, and then creates one child list fragment
 * per date, so dates must be filled before initViewPager runs. refreshNewDate rebuilds both when
 * the calendar day has changed, and getDate and setPid act on the child of the selected page.
 */
package com.galrolio.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.galrolio.core.adapter.BaseFragmentPagerAdapter;
import com.galrolio.core.base.BaseFragment;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.main.R;
import com.galrolio.main.custom.DatePagerTitleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class FootballMatchDateFragment extends BaseFragment {
    MagicIndicator indicator;
    ViewPager viewPager;
    List<Date> dates = new ArrayList<>();
    Date today;
    /**
     * Defaults to 1 but is overwritten from the arguments in initViewAndData before any date or
     * child is built.
     */
    int type = 1;//3：赛程页面，4：赛果页面

    /**
     * Slot i holds the child for dates.get(i); the six slots match the six dates initDateTab
     * produces, so the date count must not exceed six.
     */
    FootballMatchSubFragment[] subFragments = new FootballMatchSubFragment[6];


    /**
     * Must run after the fragment's view exists, because getView() is dereferenced directly.
     */
    private void findViewById() {
        indicator = getView().findViewById(R.id.indicator_date);
        viewPager = getView().findViewById(R.id.vp_content);
    }

    private void initViewPager() {
        for (int i = 0; i < dates.size(); i++) {
            // Each child gets this screen's type and its own day as yyyy-MM-dd; for type 4, slot 0
            // is five days before today and slot 5 is today.
            subFragments[i] = FootballMatchSubFragment.newInstance(type);
            subFragments[i].setDate(CommonUtil.dateToString(dates.get(i),"yyyy-MM-dd"));
        }

        viewPager.setAdapter(new BaseFragmentPagerAdapter(getChildFragmentManager(), subFragments, null));
        // Result pages open on the last slot, which is today because past dates are ordered oldest
        // first.
        if (type == 4) {
            viewPager.setCurrentItem(subFragments.length - 1);
        }
    }

    public static FootballMatchDateFragment newInstance(int type) {

        Bundle args = new Bundle();
        args.putInt("type",type);
        FootballMatchDateFragment fragment = new FootballMatchDateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public String getDate() {
        // Reads the child of the selected page and returns null if that slot was never filled.
        FootballMatchSubFragment fragment = subFragments[viewPager.getCurrentItem()];
        if (fragment != null) {
            return fragment.getDate();
        }
        return null;
    }

    public void initDateTab() {
        today = new Date();
        dates.clear();
        // Schedule: today first, then five later days appended in order, so a Monday gives Monday
        // through Saturday.
        if (type == 3) {
            dates.add(today);
            Calendar calendar = Calendar.getInstance();
            for (int i = 0; i < 5; i++) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                dates.add(calendar.getTime());
            }
        } else {
            dates.add(today);
            Calendar calendar = Calendar.getInstance();
            for (int i = 0; i < 5; i++) {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                // Each earlier day is inserted at index 0, so after five steps the list runs from
                // five days ago up to today.
                dates.add(0, calendar.getTime());
            }
        }


        // Each tab shows the day as MM-dd plus its weekday, and a click on a tab selects the pager
        // page with the same index.
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return dates.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                DatePagerTitleView titleView = new DatePagerTitleView(context);
                titleView.setNormalColor(ContextCompat.getColor(getContext(),R.color.color_999999));
                titleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.white));
                Date date = dates.get(index);
                titleView.setDateText(CommonUtil.dateToString(date, "MM-dd"));
                titleView.setWeekText(CommonUtil.getWeekOfDate(date));

                titleView.setNormalBgResId(R.drawable.bg_black_radius_1);
                titleView.setSelectBgResId(R.drawable.bg_gradient_radius_1);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator line is drawn; the selected tab is marked only by its colours and
                // background.
                return null;
            }
        });
        commonNavigator.setAdjustMode(true);

        indicator.setNavigator(commonNavigator);
        // Pager scrolls and page changes are forwarded to the tabs; tab clicks reach the pager
        // through the click listener above.
        ViewPagerHelper.bind(indicator, viewPager);
    }


    @Override
    public void initViewAndData() {
        // Assumes the fragment was made through newInstance; otherwise getArguments() is null.
        type = getArguments().getInt("type");
        findViewById();
        initDateTab();
        initViewPager();
    }

    public void refreshNewDate(){
        // today holds the moment initDateTab last ran, so after midnight the six dates and their
        // children are rebuilt around the new day.
        if(!CommonUtil.isSameDay(today,new Date())){
            initDateTab();
            initViewPager();
        }
    }

    public void setPid(String pid) {
        // Only the child of the visible day gets the league filter, and that child reloads itself.
        FootballMatchSubFragment fragment = subFragments[viewPager.getCurrentItem()];
        if (fragment != null) {
            fragment.setPid(pid);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_football_match_date;
    }
}
