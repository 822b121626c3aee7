/*
 * Builds a five-tab pager of activity lists, one ActivitySubFragment per type. titles and types
 * are parallel arrays: tab i is labelled titles[i] and shows the page made for types[i].
 * initViewAndData finds the views, builds the tab strip, then creates the pages. ViewPagerHelper
 * moves the indicator as the pager scrolls, and each title's click listener moves the pager.
 */
package com.galrolio.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galrolio.common.utils.DpUtil;
import com.galrolio.core.adapter.BaseFragmentPagerAdapter;
import com.galrolio.core.base.BaseFragment;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.main.R;
import com.galrolio.main.custom.TextPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class ActivityFragment extends BaseFragment {

    MagicIndicator magicIndicator;
    ViewPager viewPager;


    Fragment[] fragments;

    /**
     * Tab labels; index i names the page built for types[i], so both arrays must keep the same
     * length and order.
     */
    String[] titles={
            "全部","最新","新人","限时","日常"
    };
    /**
     * Type given to the sub-fragment at the same index; the first tab sends 5, and the others send
     * 1 to 4 in order.
     */
    int[] types={
            5,1,2,3,4
    };


    private void findViewById(){
        magicIndicator=getView().findViewById(R.id.indicator);
        viewPager=getView().findViewById(R.id.vp_content);
    }


    private void initViewPager(){
        // One page per type in array order, so pager position 2 shows the fragment created with
        // type 2.
        fragments=new Fragment[types.length];
        for (int i = 0; i < types.length; i++) {
            fragments[i]= ActivitySubFragment.newInstance(types[i]);
        }

        // The child fragment manager is used, so the pages are owned by this fragment rather than
        // by the activity.
        viewPager.setAdapter( new BaseFragmentPagerAdapter(getChildFragmentManager(),fragments,null));
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_activity;
    }


    public static ActivityFragment newInstance() {
        Bundle args = new Bundle();
        ActivityFragment fragment = new ActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Called before initViewPager in initViewAndData, so the indicator is bound while the pager
     * has no adapter yet.
     */
    public void initTab(){
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from titles, and a click on tab i selects pager item i.
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 12dp width set below instead of the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(DpUtil.dp2px(2));
                // Distance of the line from the bottom edge.
                indicator.setYOffset(DpUtil.dp2px(6));
                indicator.setLineWidth(DpUtil.dp2px(12));
                indicator.setColors(ContextCompat.getColor(getContext(),R.color.global));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                TextPagerTitleView titleView = new TextPagerTitleView(context);
                titleView.setNormalColor(ContextCompat.getColor(getContext(),R.color.color_999999));
                titleView.setSelectedColor(ContextCompat.getColor(getContext(),R.color.global));
                titleView.setText(titles[position]);
                // Normal and selected sizes are both the sp16 dimension, read in pixels and turned
                // back into sp, so selection changes color and weight but not size.
                titleView.setNormalTextSize(CommonUtil.px2sp(getContext(),getResources().getDimensionPixelSize(R.dimen.sp16)));
                titleView.setSelectedTextSize(CommonUtil.px2sp(getContext(),getResources().getDimensionPixelSize(R.dimen.sp16)));
                titleView.setSelectBold(true);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches the pager to this title's index.
                        if(null!=viewPager){
                            viewPager.setCurrentItem(position);
                        }

                    }
                });
                return titleView;
            }
        });
        // Adjust mode shares the width evenly among the tabs instead of letting the strip scroll.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator,viewPager);
    }


    @Override
    public void initViewAndData() {
        findViewById();
        initTab();
        initViewPager();
    }
}
