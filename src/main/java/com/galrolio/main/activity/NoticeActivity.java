/*
 * Shows a two-page swipeable screen with a tab strip above it. initViewAndData() finds the views,
 * fills the pager with two fragments and then builds the tab strip from the titles list. The tabs
 * and the pager are linked in both directions: tapping a tab selects its page, and ViewPagerHelper
 * keeps the strip in step while the user swipes. The titles list and the fragments array are
 * matched by index.
 */
package com.galrolio.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galrolio.common.utils.DpUtil;
import com.galrolio.core.adapter.BaseFragmentPagerAdapter;
import com.galrolio.core.base.BaseActivity;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.main.R;
import com.galrolio.main.custom.TextPagerTitleView;
import com.galrolio.main.fragment.FollowAnchorFragment;
import com.galrolio.main.fragment.ReserveFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class NoticeActivity extends BaseActivity {
    ViewPager viewPager;
    MagicIndicator magicIndicator;
    /**
     * Filled by initTab(). Its size drives the tab count, so it must stay the same length as
     * fragments.
     */
    List<String> titles = new ArrayList<>();
    /**
     * Fixed at two slots: index 0 is the reservation page and index 1 the follow page, matching
     * the title order.
     */
    Fragment[] fragments = new Fragment[2];

    /**
     * Launches with a plain intent and no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, NoticeActivity.class);
        context.startActivity(starter);
    }

    /**
     * An overload with no arguments that collects this screen's views. It calls the usual
     * findViewById(int) inside, and the back button is routed to onBackPressed().
     */
    private void findViewById() {
        magicIndicator =  findViewById(R.id.indicator);
        viewPager = findViewById(R.id.vp_content);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViewPager() {
        fragments[0] = ReserveFragment.newInstance();
        fragments[1] = FollowAnchorFragment.newInstance();
        // The adapter takes the fragments array directly, and null is passed as its third
        // argument.
        BaseFragmentPagerAdapter basePagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, null);
        viewPager.setAdapter(basePagerAdapter);
    }

    /**
     * The order matters. Views must be found before the pager gets its adapter, and initTab() must
     * run last because it binds the indicator to the already-set-up viewPager.
     */
    @Override
    public void initViewAndData() {
        setStatusbar(R.color.background, false);
        findViewById();
        initViewPager();
        initTab();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_notice;
    }

    /**
     * Adds to titles instead of replacing them, so a second call would double the tab list to four
     * entries for only two pages.
     */
    public void initTab() {
        titles.add("我的预约");
        titles.add("我的关注");
        CommonNavigator mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the underline at the fixed 16dp width below, whatever the
                // width of the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DpUtil.dp2px(16));
                indicator.setLineHeight(DpUtil.dp2px(3));
                indicator.setRoundRadius(DpUtil.dp2px(1));
                indicator.setColors(ContextCompat.getColor(getApplicationContext(), R.color.global));
                indicator.setYOffset(DpUtil.dp2px(5));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                TextPagerTitleView textPagerTitleView = new TextPagerTitleView(context);
                textPagerTitleView.setNormalColor(ContextCompat.getColor(getApplicationContext(), R.color.color_999999));
                textPagerTitleView.setSelectedColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                textPagerTitleView.setText(titles.get(position));
                // The sp14 and sp18 dimensions are read as pixels and turned back into sp, because
                // the title view takes its sizes in sp.
                textPagerTitleView.setNormalTextSize(CommonUtil.px2sp(getApplicationContext(),getResources().getDimensionPixelSize(R.dimen.sp14)));
                textPagerTitleView.setSelectedTextSize(CommonUtil.px2sp(getApplicationContext(),getResources().getDimensionPixelSize(R.dimen.sp18)));
                textPagerTitleView.setSelectBold(true);
                textPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the captured position, so tab i always selects page i.
                        viewPager.setCurrentItem(position);
                    }
                });
                return textPagerTitleView;
            }
        });
        magicIndicator.setNavigator(mCommonNavigator);
        // Without this bind, swiping the pager would not move the highlighted tab.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

}
