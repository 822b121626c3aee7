/*
 * Shows the details of one match, identified by the "matchId" intent extra. initViewAndData binds
 * the views and requests the match. On success the callback stores the match and runs
 * initViewPager, initTab and setUpView in that order. The order matters: initTab reads the titles
 * that initViewPager fills, and setUpView feeds the anchor list to the anchorFragment that
 * initViewPager creates. The status view doubles as a reserve toggle: schedulMatch and
 * cancelSchedulMatch call the server, and on success flip match.reservationIs and restyle the
 * label to match.
 */
package com.galrolio.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.utils.DpUtil;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.adapter.ListFragmentPagerAdapter;
import com.galrolio.core.base.BaseActivity;
import com.galrolio.core.entity.match.Match;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.match.MatchJRepository;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.core.tools.UrlManage;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;
import com.galrolio.main.custom.TextPagerTitleView;
import com.galrolio.main.fragment.MatchAnchorFragment;
import com.galrolio.main.fragment.WebFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import okhttp3.ResponseBody;

/**
 * 赛事详情页
 */
public class MatchDetailActivity extends BaseActivity {
    /**
     * 联赛名
     */
    TextView leagueNameView;
    /**
     * 开始时间
     */
    TextView timeView;
    /**
     * 主队logo
     */
    ImageView homeLogoView;
    /**
     * 主队名称
     */
    TextView homeNameView;
    /**
     * 客队logo
     */
    ImageView guestLogoView;
    /**
     * 客队名称
     */
    TextView guestNameView;
    /**
     * 比分
     */
    TextView scoreView;
    /**
     * 比赛状态,直播中，预约，取消预约
     */
    TextView statusView;
    /**
     * viewpager
     */
    ViewPager viewPager;
    /**
     * The tab strip, bound to viewPager in initTab.
     */
    MagicIndicator magicIndicator;
    /**
     * 赛事id
     */
    int matchId;
    /**
     * 赛事信息
     */
    Match match;

    /**
     * Created in initViewPager. setUpView passes it the match's anchor list.
     */
    MatchAnchorFragment anchorFragment;//主播集成fragment

    /**
     * Parallel lists: the title at an index labels the fragment at the same index. Both are
     * appended only in initViewPager.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();


    /**
     * findViewById
     */
    private void findViewById() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MatchDetailActivity.this.onBackPressed();
            }
        });
        leagueNameView = findViewById(R.id.tv_league_name);
        timeView = findViewById(R.id.tv_time);
        homeLogoView = findViewById(R.id.iv_home_logo);
        homeNameView = findViewById(R.id.tv_home_name);
        guestLogoView = findViewById(R.id.iv_guest_logo);
        guestNameView = findViewById(R.id.tv_guest_name);
        scoreView = findViewById(R.id.tv_score);
        statusView = findViewById(R.id.tv_status);

        magicIndicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.vp_content);
    }


    /**
     * 初始化页面
     */
    private void setUpView() {
        //赛事名称
        leagueNameView.setText(match.getLeagueName());
        //开赛时间
        timeView.setText(match.getStartTime());
        //比分
        if (TextUtils.isEmpty(match.getScore())) {
            // An empty score shows "VS" instead of a blank.
            scoreView.setText("VS");
        } else {
            scoreView.setText(match.getScore());
        }
        //状态
        if (match.getState() == 1) {
            //直播
            statusView.setText("直播中");
            statusView.setBackgroundResource(R.drawable.bg_live_going_trans);
        } else if (match.getState() == 2) {
            //赛前
            if (match.getReservationIs() == 1) {
                statusView.setText("取消预约");
                statusView.setBackgroundResource(R.drawable.bg_live_cancel_reserve);
            } else {
                statusView.setText("预约");
                statusView.setBackgroundResource(R.drawable.bg_live_reserve);
            }
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tourist is sent to login. Otherwise the branch follows the current
                    // reservationIs, and each successful call flips it, so repeated taps alternate
                    // between cancelling and reserving.
                    if (CommonAppConfig.getInstance().isTourist(null)) {
                        LoginActivity.forward(1);
                    } else {
                        if (match != null) {
                            if (match.getReservationIs() == 1) {
                                cancelSchedulMatch();
                            } else {
                                schedulMatch();
                            }
                        }
                    }
                }
            });
        } else {
            statusView.setText(match.getStatename());
            statusView.setBackgroundResource(R.drawable.bg_live_going_trans);
        }


        //home
        homeNameView.setText(match.getHomeName());
        // The second argument is the placeholder, blue for the home team and red for the guest
        // team.
        GlideImgManager.loadImage(this, match.getHomeLogo(), homeLogoView, R.mipmap.ic_team_logo_blue);

        //guest
        guestNameView.setText(match.getGuestName());
        GlideImgManager.loadImage(this, match.getGuestLogo(), guestLogoView, R.mipmap.ic_team_logo_red);


        //主播
        anchorFragment.setData(match.getAnchorDetailList());
    }


    /**
     * Puts the id under "matchId", the key initViewAndData reads.
     */
    public static void start(Context context, int matchId) {
        Intent intent = new Intent(context, MatchDetailActivity.class);
        intent.putExtra("matchId", matchId);
        context.startActivity(intent);
    }

    /**
     * 取消预约赛事
     */
    public void cancelSchedulMatch() {
        // On success, reservationIs is reset to 0 and the plain reserve label is restored. On
        // failure only the error message is shown and the state is unchanged.
        MatchJRepository.getInstance().removeReservation(matchId)
                .compose(this.<ResponseBody>bindToLifecycle())
                .subscribe(new ApiJcallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        ToastUtil.show("取消预约成功");
                        match.setReservationIs(0);
                        statusView.setText("预约");
                        statusView.setBackgroundResource(R.drawable.bg_live_reserve);
                    }

                    @Override
                    public void onError(ApiException ex) {
                        ToastUtil.show(ex.getMessage());
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    /**
     * 获取赛事详情
     */
    public void getMatchInfo() {

        // On success the response is stored in the field. The parameter has the same name as the
        // field, so the assignment is qualified with MatchDetailActivity.this.
        MatchJRepository.getInstance().getLiveAndMatch(matchId)
                .compose(this.<Match>bindToLifecycle())
                .subscribe(new ApiJcallback<Match>() {
                    @Override
                    public void onSuccess(Match match) {

                        MatchDetailActivity.this.match = match;
                        //初始化viewpager内容
                        initViewPager();
                        //初始化tab
                        initTab();
                        //展示比赛信息
                        setUpView();

                    }

                    @Override
                    public void onError(ApiException ex) {
                        // On failure nothing is built, so the pager and the tabs stay empty.
                        ToastUtil.show(ex.getMessage());
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 初始化tab
     */
    public void initTab() {
        // The tab count follows titles, and tapping a title moves the pager to that position.
        // Adjust mode spreads the tabs across the width, and ViewPagerHelper.bind keeps the
        // indicator in step with pager scrolling.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the line at the fixed 12 dp width set below, rounded by 2 dp
                // and offset 5 dp from the bottom.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(DpUtil.dp2px(2));
                indicator.setYOffset(DpUtil.dp2px(5));
                indicator.setLineWidth(DpUtil.dp2px(12));
                indicator.setColors(ContextCompat.getColor(MatchDetailActivity.this, R.color.global));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                TextPagerTitleView titleView = new TextPagerTitleView(context);
                titleView.setNormalColor(ContextCompat.getColor(getApplicationContext(), R.color.color_999999));
                titleView.setSelectedColor(ContextCompat.getColor(getApplicationContext(), R.color.global));
                titleView.setText(titles.get(position));
                titleView.setNormalTextSize(CommonUtil.px2sp(getApplicationContext(), getResources().getDimensionPixelSize(R.dimen.sp14)));
                titleView.setSelectedTextSize(CommonUtil.px2sp(getApplicationContext(), getResources().getDimensionPixelSize(R.dimen.sp14)));
                titleView.setSelectBold(true);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(position);
                        }
                    }
                });
                return titleView;
            }
        });
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }






    @Override
    public void initViewAndData() {
        ImmersionBar.with(this).statusBarView(R.id.v_status_bar).transparentStatusBar().init();
        // Defaults to 0 when the extra is absent.
        matchId = this.getIntent().getIntExtra("matchId", 0);
        // Views must be bound before getMatchInfo, because its callback writes to them.
        findViewById();
        getMatchInfo();

    }


    /**
     * 初始化viewpager
     */
    public void initViewPager() {
        // Match type 1 adds two web pages built from the web host plus the id. Example: id 123
        // gives host + "/#/state/123" and host + "/#/against/123". The anchor tab always comes
        // last, so type 1 has three pages and any other type has one.
        if (match.getMatchType() == 1) {
            titles.add("赛况");
            fragments.add(WebFragment.newInstance(UrlManage.getInstance().getWebHost() + "/#/state/" + match.getMatchId()));

            titles.add("对阵");
            fragments.add(WebFragment.newInstance(UrlManage.getInstance().getWebHost() + "/#/against/" + match.getMatchId()));
        }

        titles.add("主播");
        anchorFragment = MatchAnchorFragment.newInstance();
        fragments.add(anchorFragment);

        ListFragmentPagerAdapter adapter = new ListFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);//给ViewPager设置适配器
        // The offscreen limit equals the page count, so all pages stay created. Example: three
        // pages gives a limit of 3.
        viewPager.setOffscreenPageLimit(fragments.size());//预加载
    }
    /**
     * 给用户预约赛事
     */
    public void schedulMatch() {
        // Mirrors cancelSchedulMatch: on success it sets reservationIs to 1 and switches the label
        // to the cancel style, and on failure it only shows the message.
        MatchJRepository.getInstance().addReservation(matchId)
                .compose(this.<ResponseBody>bindToLifecycle())
                .subscribe(new ApiJcallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        ToastUtil.show("预约成功");
                        match.setReservationIs(1);
                        statusView.setText("取消预约");
                        statusView.setBackgroundResource(R.drawable.bg_live_cancel_reserve);
                    }

                    @Override
                    public void onError(ApiException ex) {
                        ToastUtil.show(ex.getMessage());
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_match_detail;
    }
}
