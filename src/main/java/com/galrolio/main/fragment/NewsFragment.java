/*
 * Shows a tabbed news home: it loads the news categories, then builds one NewsSubFragment page per
 * category in a ViewPager, with a matching tab strip above it. The order matters. findViewById
 * must run before loadData, because the success callback calls initTab, which uses both views.
 * initTab builds the pager through initViewPager before binding the indicator to it. The
 * categories field is shared by the tab adapter and the pager, so both follow the same index
 * order. Until a non-empty category list arrives, no tabs or pages exist.
 */
package com.galrolio.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galrolio.common.utils.DpUtil;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.adapter.BaseFragmentPagerAdapter;
import com.galrolio.core.base.BaseFragment;
import com.galrolio.core.entity.news.NewsCategory;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.news.NewsJrepository;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.main.R;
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

/**
 * 赛事资讯首页
 */
public class NewsFragment extends BaseFragment {
    MagicIndicator indicator;
    ViewPager viewPager;
    /**
     * Pages in the same order as categories; fragments[i] shows categories.get(i).
     */
    Fragment[] fragments;

    /**
     * Starts empty, so the tab count is 0 until loadData replaces this list with the server
     * result.
     */
    List<NewsCategory> categories = new ArrayList<>();

    private void findViewById() {
        indicator = getView().findViewById(R.id.indicator);
        viewPager = getView().findViewById(R.id.vp_content);
    }

    private void initViewPager() {
        // One page per category. Each gets that category's id, which the sub-page reads back from
        // its arguments.
        fragments = new Fragment[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            fragments[i] = NewsSubFragment.newInstance(categories.get(i).getId());
        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments, null));
    }

    /**
     * 实例化
     *
     * @return fragment
     */
    public static NewsFragment newInstance() {
        Bundle args = new Bundle();
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void initTab() {
        // The navigator adapter reads categories on every call, so it must be attached only after
        // categories holds the loaded list.
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In MODE_EXACTLY the underline is drawn at the fixed lineWidth set below, 12dp
                // here, rather than spanning the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(DpUtil.dp2px(2));
                indicator.setYOffset(DpUtil.dp2px(10));
                indicator.setLineWidth(DpUtil.dp2px(12));
                indicator.setColors(ContextCompat.getColor(getContext(), R.color.global));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                TextPagerTitleView textPagerTitleView = new TextPagerTitleView(context);
                textPagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                textPagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.global));
                textPagerTitleView.setText(categories.get(position).getName());
                // The sp16 dimension comes back in pixels and is converted to sp before being
                // passed. Normal and selected sizes are equal, so only color and bold mark the
                // selected tab.
                textPagerTitleView.setNormalTextSize(CommonUtil.px2sp(getContext(),getResources().getDimensionPixelSize(R.dimen.sp16)));
                textPagerTitleView.setSelectedTextSize(CommonUtil.px2sp(getContext(),getResources().getDimensionPixelSize(R.dimen.sp16)));
                textPagerTitleView.setSelectBold(true);
                textPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click may arrive while viewPager is not yet assigned, so it is
                        // checked first.
                        if (viewPager != null) {
                            viewPager.setCurrentItem(position);
                        }
                    }
                });
                return textPagerTitleView;
            }
        });
        // The navigator is attached first, then the pager is built, then the two are bound so the
        // indicator follows page scrolls and selection.
        indicator.setNavigator(navigator);
        initViewPager();
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public void initViewAndData() {
        findViewById();
        loadData();
    }

    public void loadData() {
        NewsJrepository.getInstance().getNewsCategories().compose(bindToLifecycle()).subscribe(new ApiJcallback<List<NewsCategory>>() {
            @Override
            public void onError(ApiException ae) {
                ToastUtil.show(ae.getMessage());
            }

            @Override
            public void onSuccess(List<NewsCategory> data) {
                // A null or empty list leaves the previous categories and no tabs. A failure only
                // shows the error message.
                if (data != null && data.size() > 0) {
                    categories = data;
                    initTab();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_news;
    }
}
