/*
 * Builds the home screen: a collapsing app bar holding a video banner of recommended lives over a
 * blurred backdrop, a horizontal strip of hot anchors, and a four-page category pager kept in step
 * with a radio tab group. initViewAndData binds the views and sizes the top bar. It then requests
 * the banner and the strip and builds the tabs. The outer pull-to-refresh resets pageNum, reloads
 * the banner and the strip, and hands the refresh to the fragment of the visible page. pageNum is
 * shared by that outer refresh and by the strip's own refresh and load-more, so any of them can
 * reset it to the first page.
 */
package com.galrolio.main.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.horizontal.SmartRefreshHorizontal;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.custom.UIndicator;
import com.galrolio.common.utils.DpUtil;
import com.galrolio.common.utils.ScreenDimenUtil;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.common.utils.WordUtil;
import com.galrolio.core.adapter.ListFragmentPagerAdapter;
import com.galrolio.core.base.BaseFragment;
import com.galrolio.core.entity.home.Live;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.response.Page;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.home.HomeJrepository;
import com.galrolio.core.tools.AppBarStateChangeListener;
import com.galrolio.core.tools.ColorUtils;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.live.activity.LiveAudienceActivity;
import com.galrolio.main.R;
import com.galrolio.main.activity.LoginActivity;
import com.galrolio.main.activity.NoticeActivity;
import com.galrolio.main.activity.SearchActivity;
import com.galrolio.main.adapter.BannerPagerAdapter;
import com.galrolio.main.adapter.HomeAnchorAdapter;
import com.galrolio.main.custom.EditTextNoOnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Outer pull-to-refresh for the whole screen. Load-more is turned off on it, and paging
     * happens in the strip and in the category pages.
     */
    SmartRefreshLayout refreshLayout;
    CollapsingToolbarLayout collapsingToolbar;
    ImageView bannerTopImage;
    AppBarLayout appBarLayout;
    LinearLayout topLayout;
    LinearLayout topContentLayout;
    ViewPager bannerPager;
    UIndicator bannerIndicator;
    ViewPager categoryPager;
    RadioGroup tabGroup;
    ImageView searchIcon;
    ImageView msgIcon;
    ImageView redPoint;
    EditTextNoOnClick searchEdit;
    LinearLayout anchorLayout;
    RecyclerView recAnchorList;
    LinearLayout searchLayout;
    /**
     * Refresh layout around the hot-anchor strip. It has its own refresh and load-more, both
     * served by getStarAnchor.
     */
    private SmartRefreshHorizontal srlHorizontalRefresh;
    HomeAnchorAdapter recAnchorAdapter;
    /**
     * False only while the app bar reports COLLAPSED, true in every other state.
     */
    boolean isExpanded;
    /**
     * Category pages in pager order. Index 0 is a MatchFragment and the rest are HomeSubFragment,
     * and the outer refresh handler casts on that order.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    /**
     * One banner page per recommended live. initBanner rebuilds it, and onHiddenChanged uses it to
     * pause or resume the page on screen.
     */
    List<VideoBannerFragment> bannerFragments = new ArrayList<>();
    /**
     * The same list instance backs recAnchorAdapter, so clearing or appending here and then
     * notifying the adapter updates the strip.
     */
    List<Live> anchors = new ArrayList<>();
    /**
     * Page of the hot list to request. Page 1 makes onSuccess replace the strip, and higher pages
     * append to it.
     */
    private int pageNum = 1;

    @Override
    public int getLayout() {
        return R.layout.fragment_home;
    }

    /**
     * Reads everything through getView(), so it must run after the view exists. It also wires
     * every listener, so it must run before anything that loads data.
     */
    private void findViewById() {
        bannerTopImage = getView().findViewById(R.id.iv_banner_top);
        refreshLayout = getView().findViewById(R.id.srl_refresh);
        srlHorizontalRefresh = getView().findViewById(R.id.srl_horizontal_refresh);
        srlHorizontalRefresh.setRefreshHeader(new MaterialHeader(getContext()));
        // The footer is a MaterialHeader wrapped so that it can act as the load-more indicator, at
        // full width and wrapped height.
        srlHorizontalRefresh.setRefreshFooter(new RefreshFooterWrapper(new MaterialHeader(getContext())), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        srlHorizontalRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is raised before the request, so onSuccess sees a value above 1 and
                // appends instead of replacing; onError steps it back.
                pageNum++;
                getStarAnchor();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Back to the first page so the response replaces the strip instead of appending
                // to it.
                pageNum = 1;
                getStarAnchor();
            }
        });
        bannerPager = getView().findViewById(R.id.vp_banner);
        bannerIndicator = getView().findViewById(R.id.indicator);

        categoryPager = getView().findViewById(R.id.viewPager);
        tabGroup = getView().findViewById(R.id.rg_home);

        redPoint = getView().findViewById(R.id.iv_red_point);
        searchEdit = getView().findViewById(R.id.edit);
        anchorLayout = getView().findViewById(R.id.lin_anchor);
        recAnchorList = getView().findViewById(R.id.rv_anchor);
        collapsingToolbar = getView().findViewById(R.id.collasping_toolbar);
        appBarLayout = getView().findViewById(R.id.appbar);
        topLayout = getView().findViewById(R.id.lin_top);
        searchIcon = getView().findViewById(R.id.iv_search);
        msgIcon = getView().findViewById(R.id.iv_msg);
        searchLayout = getView().findViewById(R.id.lin_search);
        topContentLayout = getView().findViewById(R.id.lin_top_content);

        searchLayout.setOnClickListener(this);

        msgIcon.setOnClickListener(this);

        refreshLayout.setEnableLoadMore(false);
        // Reloads the banner and the strip, then hands the refresh to the visible category page.
        // That page receives this layout and ends its spinner, because getStarAnchor only finishes
        // the horizontal layout.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getRecommendAnchor();
                getStarAnchor();
                // Page 0 is the MatchFragment built first in initTab, and every other index is a
                // HomeSubFragment. A different page order would make these casts fail.
                if (categoryPager.getCurrentItem() == 0) {
                    MatchFragment matchFragment = (MatchFragment) fragments.get(categoryPager.getCurrentItem());
                    matchFragment.onRefresh(refreshLayout);
                } else {
                    HomeSubFragment subFragment = (HomeSubFragment) fragments.get(categoryPager.getCurrentItem());
                    subFragment.onRefresh(refreshLayout);
                }

            }
        });

        // Recolors the top bar as the app bar collapses. Collapsed gives an opaque background with
        // a grey hint and the dark search icon. Any other state gives a transparent bar with a
        // white hint and white icon over the banner.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    //Collapsed 折叠
                    isExpanded = false;
                    topLayout.setBackgroundColor(ColorUtils.getColor(R.color.background));
                    searchLayout.setBackgroundResource(R.drawable.bg_main_home_search);
                    searchEdit.setHintTextColor(ColorUtils.getColor(R.color.color_999999));
                    searchIcon.setImageResource(R.mipmap.ic_live_search);
                    msgIcon.setImageResource(R.mipmap.ic_heart_add);


                } else {
                    isExpanded = true;
                    //Expanded 展开
                    topLayout.setBackgroundColor(Color.TRANSPARENT);
                    searchLayout.setBackgroundResource(R.drawable.bg_main_home_search);
                    searchEdit.setHintTextColor(ColorUtils.getColor(R.color.white));
                    searchIcon.setImageResource(R.mipmap.ic_search_white);
                    msgIcon.setImageResource(R.mipmap.ic_heart_add);
                }
            }
        });
    }

    /**
     * 获取推荐信息
     */
    private void getRecommendAnchor() {
        // Always asks for page 1. A non-empty result rebuilds the banner, while a null or empty
        // one leaves the current banner as it is. Errors are only shown as a toast.
        HomeJrepository.getInstance().getRecommendAnchor(1)
                .compose(bindToLifecycle())
                .subscribe(new ApiJcallback<Page<Live>>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(Page<Live> liveList) {
                        // The guard is needed because initBanner reads lives.get(0)
                        // unconditionally.
                        if (liveList != null && liveList.getList() != null && liveList.getList().size() > 0) {
                            initBanner(liveList.getList());
                        }
                    }
                });
    }

    /**
     * 网络主播
     */
    private void getStarAnchor() {
        // Requests pageNum of the hot list. The same callback serves both a refresh and a
        // load-more of the strip, so onFinish ends both states.
        HomeJrepository.getInstance().getHot(pageNum)
                .compose(bindToLifecycle())
                .subscribe(new ApiJcallback<Page<Live>>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                        // A failed load-more gives its page back, so the next pull asks for it again.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        srlHorizontalRefresh.finishRefresh();
                        srlHorizontalRefresh.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(Page<Live> liveList) {
                        if (liveList != null) {
                            // Page 1 replaces the strip and later pages append. For example, after
                            // page 1 brings 20 anchors, a successful page 2 with 20 more leaves
                            // 40.
                            if (pageNum == 1) {
                                anchors.clear();
                            }
                            anchors.addAll(liveList.getList());
                            recAnchorAdapter.notifyDataSetChanged();
                            // Load-more stays on while the page returned is below the page count.
                            // For example, page 2 of 3 keeps it on, and page 3 of 3 turns it off.
                            if (liveList.getPageNum() < liveList.getPages()) {
                                srlHorizontalRefresh.setEnableLoadMore(true);
                            } else {
                                srlHorizontalRefresh.setEnableLoadMore(false);
                            }
                            // The placeholder shows only when the whole accumulated list is empty,
                            // not just this page.
                            if (anchors.size() == 0) {
                                getView().findViewById(R.id.tv_no_star_anchor).setVisibility(View.VISIBLE);
                            } else {
                                getView().findViewById(R.id.tv_no_star_anchor).setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Order matters. Views are bound before adjustTopLayout uses them, and the strip adapter
     * exists before the strip request can answer. The live title is added to titles before initTab
     * appends the category titles.
     */
    @Override
    public void initViewAndData() {
        findViewById();
        adjustTopLayout();
        // Starts the strip from an empty list before the first load.
        anchors.clear();
        searchEdit.setHint(R.string.search_hint_02);
        titles.add(getString(R.string.live));
        initRecAnchor();
        getRecommendAnchor();
        getStarAnchor();
        initTab();
    }

    /**
     * Search opens the search screen. The message icon sends a tourist to login and anyone else to
     * notices.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.lin_search) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        } else if (id == R.id.iv_msg) {
            if (CommonAppConfig.getInstance().isTourist(null)) {
                LoginActivity.forward(1);
            } else {
                NoticeActivity.start(getActivity());
            }
        }
    }

    /**
     * Pauses the banner page on screen when this fragment is hidden and resumes it when shown.
     * Nothing happens before a banner has been built.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (bannerFragments.size() > 0) {
            if (hidden) {
                bannerFragments.get(bannerPager.getCurrentItem()).stopPlay();
            } else {
                bannerFragments.get(bannerPager.getCurrentItem()).startPlay();
            }
        }
    }

    /**
     * Only the exact string "0" hides the red dot. Any other value, null included, shows it.
     * INVISIBLE keeps the dot's space in the layout. Calls made before the views are bound are
     * ignored.
     */
    public void setUnReadCount(String unReadCount) {
        if (redPoint != null) {
            if ("0".equals(unReadCount)) {
                if (redPoint.getVisibility() == View.VISIBLE) {
                    redPoint.setVisibility(View.INVISIBLE);
                }
            } else {
                if (redPoint.getVisibility() != View.VISIBLE) {
                    redPoint.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 调整TopLayout位置，以适配不同的机型
     */
    protected void adjustTopLayout() {
        // Pads the top bar by the status bar height only when the bar is taller than 19dp. For
        // example, a 24dp status bar pushes the bar down by 24dp, and a shorter one leaves it
        // unpadded.
        int statusBarHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        if (statusBarHeight > DpUtil.dp2px(19)) {
            topLayout.setPadding(0, statusBarHeight, 0, 0);
        }
        // Posted so that it runs after layout, when the measured height of the top bar is real.
        // The minimum heights keep the top bar visible when the app bar collapses. The content
        // padding starts the content below the bar that overlays it.
        topLayout.post(new Runnable() {
            @Override
            public void run() {
                appBarLayout.setMinimumHeight(topLayout.getMeasuredHeight());
                collapsingToolbar.setMinimumHeight(topLayout.getMeasuredHeight());
                topContentLayout.setPadding(0, topLayout.getMeasuredHeight(), 0, 0);
                //设置bannertop图片的最大高度
                int anchorHeight = CommonUtil.getViewRect(anchorLayout).top + CommonUtil.dp2px(getContext(), 20f);
                bannerTopImage.setMaxHeight(anchorHeight);
            }
        });
    }

    /**
     * 初始化轮播图
     */
    public void initBanner(List<Live> lives) {
        // Rebuilds the banner pages and sets a new adapter, so a refresh replaces the previous
        // banner entirely.
        bannerFragments.clear();
        for (int i = 0; i < lives.size(); i++) {
            bannerFragments.add(VideoBannerFragment.newInstance(lives.get(i)));
        }
        bannerPager.setAdapter(new BannerPagerAdapter(getChildFragmentManager(), bannerFragments));
        // A refresh rebuilds the banner: the listeners of the old list go first.
        bannerPager.clearOnPageChangeListeners();
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swaps the blurred backdrop to the picture of the live on the newly selected
                // page, with the same blur arguments as the first load.
                GlideImgManager.loadBlurImage(
                        getContext(),
                        lives.get(position).getPicture(),
                        bannerTopImage,
                        R.mipmap.img_load_erro,
                        R.mipmap.ic_live_cover_default,
                        30,
                        3);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The page listener only reacts to later page changes, so the backdrop for the first live
        // is loaded directly. This relies on onSuccess having checked that the list is non-empty.
        GlideImgManager.loadBlurImage(
                getContext(),
                lives.get(0).getPicture(),
                bannerTopImage,
                R.mipmap.img_load_erro,
                R.mipmap.ic_live_cover_default,
                30,
                3);
        // Attached after the adapter is set, so the indicator sees the new page count.
        bannerIndicator.attachToViewPager(bannerPager);
    }

    /**
     * 初始化推荐主播列表
     */
    public void initRecAnchor() {
        // Horizontal list over the shared anchors list. Taps open the audience screen for that
        // anchor's live.
        recAnchorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recAnchorAdapter = new HomeAnchorAdapter(anchors);
        recAnchorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // When isClickAllowed returns false, the tap is dropped.
                if (!isClickAllowed())
                    return;
                LiveAudienceActivity.forward(getActivity(), anchors.get(position));
            }
        });
        recAnchorList.setAdapter(recAnchorAdapter);
    }

    /**
     * Builds the four category pages and their titles, then links the pager and the radio group in
     * both directions. A swipe checks the matching button, and a checked button moves the pager to
     * the same index.
     */
    public void initTab() {
        titles.add(WordUtil.getString(R.string.main_mall));
        titles.add(WordUtil.getString(R.string.main_recommond));
        titles.add(WordUtil.getString(R.string.main_football));
        titles.add(WordUtil.getString(R.string.main_basketball));
        fragments.add(MatchFragment.newInstance());
        fragments.add(HomeSubFragment.newInstance(0));
        fragments.add(HomeSubFragment.newInstance(1));
        fragments.add(HomeSubFragment.newInstance(2));
        categoryPager.setAdapter(new ListFragmentPagerAdapter(getChildFragmentManager(), fragments, titles));
        // The offscreen limit equals the page count, so every category fragment stays alive and a
        // refresh can reach whichever page is current.
        categoryPager.setOffscreenPageLimit(fragments.size());
        categoryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    tabGroup.check(R.id.rbtn_mall);
                } else if (position == 1) {
                    tabGroup.check(R.id.rbtn_recommond);
                } else if (position == 2) {
                    tabGroup.check(R.id.rbtn_football);
                } else if (position == 3) {
                    tabGroup.check(R.id.rbtn_basketball);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbtn_mall) {
                    categoryPager.setCurrentItem(0);
                } else if (checkedId == R.id.rbtn_recommond) {
                    categoryPager.setCurrentItem(1);
                } else if (checkedId == R.id.rbtn_football) {
                    categoryPager.setCurrentItem(2);
                } else if (checkedId == R.id.rbtn_basketball) {
                    categoryPager.setCurrentItem(3);
                }
            }
        });
        // Checking the first button goes through the listener above and shows page 0.
        tabGroup.check(R.id.rbtn_mall);
    }
}
