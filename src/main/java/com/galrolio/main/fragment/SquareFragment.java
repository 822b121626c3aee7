/*
 * Hosts two child pages in a pager that cannot be swiped, with a text-only tab bar built from the
 * titles list and an add button that opens the publish screen. Titles and fragments are kept in
 * parallel lists, so an index matches a title to its page. A title click is the only way to change
 * page: tab 1 first checks for a logged-in user, sends guests to login without switching, and
 * refreshes its fragment before showing it. The add button is hidden on tab 0 and shown on tab 1.
 * The indicator is bound to the pager so the selected title follows the current item.
 */
package com.galrolio.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.custom.MyViewPager;
import com.galrolio.common.utils.DpUtil;
import com.galrolio.common.utils.ScreenDimenUtil;
import com.galrolio.core.adapter.ListFragmentPagerAdapter;
import com.galrolio.core.base.BaseFragment;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.main.R;
import com.galrolio.main.activity.ActivePubActivity;
import com.galrolio.main.activity.LoginActivity;
import com.galrolio.main.custom.TextPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SquareFragment extends BaseFragment implements View.OnClickListener {

    ViewPager viewPager;
    MagicIndicator indicator;
    ImageView addButton;
    /**
     * Same order as titles; the pager adapter and the title click handler index both lists by tab
     * position.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();


    private void findViewById() {
        viewPager = getView().findViewById(R.id.viewPager);
        // Pages change by title clicks only, which gate 动态 behind login and show the add button.
        ((MyViewPager) viewPager).setCanScroll(false);
        indicator = getView().findViewById(R.id.indicator);
        addButton = getView().findViewById(R.id.iv_add);
        // Looks up the same view as addButton; the click is handled in onClick below.
        getView().findViewById(R.id.iv_add).setOnClickListener(this);
    }

    public static SquareFragment newInstance() {
        Bundle args = new Bundle();
        SquareFragment fragment = new SquareFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayout() {
        return R.layout.fragment_square;
    }


    @Override
    public void initViewAndData() {
        adjustStatusBarPadding();
        findViewById();
        titles.add("头条");
        titles.add("动态");
        fragments.add(NewsFragment.newInstance());
        fragments.add(ActiveFragment.newInstance());
        // The child fragment manager scopes both pages to this fragment.
        ListFragmentPagerAdapter adapter = new ListFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        initTab();
    }

    // Pads the top bar below the status bar when the status bar is taller than 19dp
    protected void adjustStatusBarPadding() {
        View view = getView().findViewById(R.id.fl_top);
        if (view == null) return;
        int statusBarHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        // When this check fails, the padding set in the layout is kept as it is.
        if (statusBarHeight > DpUtil.dp2px(19)) {
            view.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    public void initTab() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                TextPagerTitleView titleView = new TextPagerTitleView(context);
                titleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                titleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.white));
                titleView.setText(titles.get(position));
                // Dimension resources are read in pixels and converted to sp for the title view;
                // the selected state reads a separate resource.
                titleView.setNormalTextSize(CommonUtil.px2sp(getContext(), getResources().getDimensionPixelSize(R.dimen.sp16)));
                titleView.setSelectedTextSize(CommonUtil.px2sp(getContext(), getResources().getDimensionPixelSize(R.dimen.sp18)));
                titleView.setSelectBold(true);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (position == 1) {
                            // No user info counts as a guest; the return leaves the pager and add
                            // button on the current tab.
                            boolean tourist = CommonAppConfig.getInstance().getUserInfo() == null;
                            if (tourist) {
                                LoginActivity.forward(1);
                                return;
                            } else {
                                // The cast relies on index 1 holding the ActiveFragment added in
                                // initViewAndData.
                                ActiveFragment activeFragment = (ActiveFragment) fragments.get(1);
                                activeFragment.setUpView();
                            }
                        }
                        if (viewPager != null) {
                            viewPager.setCurrentItem(position);
                        }
                        if (position == 0) {
                            addButton.setVisibility(View.INVISIBLE);
                        } else {
                            addButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator line is drawn; selection shows only through title color, size and
                // bold.
                return null;
            }

        });
        indicator.setNavigator(commonNavigator);
        // Binding forwards pager page changes to the navigator, so setCurrentItem also moves the
        // selected title.
        ViewPagerHelper.bind(indicator, viewPager);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_add) {
            startActivity(new Intent(getActivity(), ActivePubActivity.class));
        }
    }
}
