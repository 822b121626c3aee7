/*
 * Builds the app's main screen: a bottom navigation bar whose menu positions pick fragments that
 * FragmentHelper shows in the fl_content container. At startup, initViewAndData sets up the tabs
 * and shows the first one. It then starts the install-channel lookup, checks the cached config for
 * maintenance and update notices, and requests storage permissions. Two seconds later, the shared
 * handler runs the guest login, which either registers a visitor or refreshes the request headers.
 * Two event-bus handlers react later: a login-invalid event restarts guest login or opens login,
 * and a live-room recommendation opens the audience screen after a delay posted on the same
 * handler.
 */
package com.galrolio.main.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gyf.immersionbar.ImmersionBar;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.bean.OpenInstallParams;
import com.galrolio.common.event.LoginInvalidEvent;
import com.galrolio.common.utils.DialogUitl;
import com.galrolio.common.utils.SpUtil;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.common.utils.VersionUtil;
import com.galrolio.common.utils.WordUtil;
import com.galrolio.core.base.BaseActivity;
import com.galrolio.core.entity.home.BaseConfig;
import com.galrolio.core.entity.home.Live;
import com.galrolio.core.entity.login.VisitorInfo;
import com.galrolio.core.http.adapter.InfiniteServiceJadapter;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.login.LoginJrepository;
import com.galrolio.core.tools.AppManager;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.core.tools.FragmentHelper;
import com.galrolio.core.tools.GsonUtil;
import com.galrolio.core.tools.LogUtil;
import com.galrolio.core.tools.SPUtil;
import com.galrolio.live.activity.LiveAudienceActivity;
import com.galrolio.live.event.LiveRoomRecEvent;
import com.galrolio.main.R;
import com.galrolio.main.custom.bottomnavigationview.BottomNavigationViewEx;
import com.galrolio.main.fragment.FootballMatchFragment;
import com.galrolio.main.fragment.HomeFragment;
import com.galrolio.main.fragment.MineFragment;
import com.galrolio.main.fragment.SquareFragment;
import com.tbruyelle.rxpermissions3.RxPermissions;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    BottomNavigationViewEx bottomNavigationView;

    /**
     * Created in initBottomFragment and null before it runs, so showFragment may only be called
     * after that setup.
     */
    private FragmentHelper fragmentHelper;
    private HomeFragment homeFragment;
    private SquareFragment squareFragment;
    private FootballMatchFragment matchFragment;
    private MineFragment mineFragment;
    /**
     * Index order must match the menu positions, because the item listener passes
     * getMenuItemPosition(item) straight to showFragment.
     */
    private Fragment fragments[];
    /**
     * Time in milliseconds of the back press that last showed the exit toast. It starts at 0, so
     * the first press always shows the toast and never exits.
     */
    private long mLastClickBackTime;
    private AudioManager mAudioManager;
    /**
     * A market_channel meta-data value above 0 overwrites this default, and a non-empty channel
     * from the install data is applied after it, so the install data wins.
     */
    private String channel ="0";// 渠道，默认为0
    /**
     * Carries the delayed guest login and live-room entry. onDestroy clears it and sets it to null,
     * so neither runs after destroy.
     */
    private Handler handler = new Handler();//如果需要取消定时，直接使用handler.removeCallbacksAndMessages(null);即可

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }


    @Override
    public void initViewAndData() {
        ImmersionBar.with(this).statusBarDarkFont(false).fitsSystemWindows(false).init();
        bottomNavigationView = findViewById(R.id.bottom_navigation_view);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //初始化底部碎片控制
        initBottomFragment();
        // Must follow initBottomFragment, which creates fragmentHelper.
        fragmentHelper.showFragment(0);
        //初始化openinstall渠道
        initChannel();
        //检查版本
        checkVersion();
        //申请权限 SD卡存储权限 SD卡读取权限
        RxPermissions rxPermissions = new RxPermissions(this);
        // Asks for write and read external storage together, with the subscription tied to the
        // activity lifecycle.
        rxPermissions
                .request( Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(new ApiJcallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(ApiException ex) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });


    }



    //检查版本
    private void checkVersion() {
        // Reads the config entity cached under "baseConfig". The maintenance check and the version
        // check are independent, so both dialogs can appear.
        BaseConfig baseConfig = SPUtil.getInstance().getEntity("baseConfig", BaseConfig.class);
        if (baseConfig.getMaintainSwitch() == 1) {
            //维护状态
            DialogUitl.showSimpleTipDialog(this, WordUtil.getString(R.string.main_maintain_notice), baseConfig.getMaintainTips());
        }
        //比较版本号
        if (VersionUtil.compareVersion(baseConfig.getAndriodVersion()) > 0) {
            VersionUtil.showDialog(this, baseConfig);
        }
    }


    @Override
    public void onBackPressed() {
        long timeStamp = System.currentTimeMillis();
        // Exits only on a second press within 2000 ms. Example: a press at t=10000 shows the
        // toast; a press at t=11500 gives 1500, which is not above 2000, so the app exits. A press
        // at t=13000 would instead show the toast again and become the new reference.
        if (timeStamp - mLastClickBackTime > 2 * 1000) {
            mLastClickBackTime = timeStamp;
            ToastUtil.show(R.string.main_click_next_exit);
            return;
        }
        AppManager.AppExit();
        super.onBackPressed();
    }

    /**
     * Opens the main screen with the "showInvite" extra set to false.
     */
    public static void forward(Context context) {
        forward(context, false);
    }

    public static void forward(Context context, boolean showInvite) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("showInvite", showInvite);
        context.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        // The handler is nulled here, so the check also covers a second onDestroy. Removing all
        // callbacks cancels any pending guest login and live-room jump.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }


    /**
     * 初始化openinstall渠道
     */
    public void initChannel() {
        // 通过openinstall获取渠道编号
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                LogUtil.object("***" + appData + "***");
                //获取渠道数据
                int marketChannel = CommonUtil.getAppMetaDataInt(MainActivity.this, "market_channel");
                System.out.println("marketChannel=" + marketChannel);
                if (marketChannel > 0) {
                    channel = String.valueOf(marketChannel);
                }
                if (appData != null && !TextUtils.isEmpty(appData.getData())) {
                    OpenInstallParams openInstallParams = GsonUtil.fromJson(appData.getData(), OpenInstallParams.class);
                    if (openInstallParams != null && !TextUtils.isEmpty(openInstallParams.getChannel())) {
                        channel = openInstallParams.getChannel();
                    }
                }
                CommonAppConfig.getInstance().setChannel(channel);
                LogUtil.d("***initChannel:channel=" + channel + "***");
            }
        });


        //游客登录
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                guestRegLogin();
            }
        }, 2 * 1000);

    }

    /**
     * 游客登录
     */
    public void guestRegLogin() {
        // Takes one of three paths. With a logged-in user, or with a stored visitor, it only
        // refreshes the headers. With neither, it registers a guest, stores the returned visitor
        // and then refreshes the headers, so later requests carry the new identity.
        if (CommonAppConfig.getInstance().getUserInfo() == null) {
            if (CommonAppConfig.getInstance().getVisitorInfo() == null) {
                //请求游客登录
                LoginJrepository.getInstance().guestRegister(0).compose(this.bindToLifecycle())
                        .subscribe(new ApiJcallback<VisitorInfo>() {
                            @Override
                            public void onSuccess(VisitorInfo visitorInfo) {
                                if (visitorInfo != null) {
                                    //游客登录成功
                                    CommonAppConfig.getInstance().setVisitorInfo(visitorInfo);
                                    InfiniteServiceJadapter.getInstance().refreshHeaders();
                                }

                            }

                            @Override
                            public void onError(ApiException ex) {
                                // On failure the visitor stays null, so the next call to
                                // guestRegLogin tries registration again.
                                ToastUtil.show(ex.getMessage());
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
            } else {
                //刷新header
                InfiniteServiceJadapter.getInstance().refreshHeaders();
            }
        } else {
            //刷新header
            InfiniteServiceJadapter.getInstance().refreshHeaders();
        }
    }


    //初始化底部碎片
    public void initBottomFragment() {
        homeFragment = HomeFragment.newInstance();
        squareFragment = SquareFragment.newInstance();
        matchFragment = FootballMatchFragment.newInstance();
        mineFragment = MineFragment.newInstance();

        // In market-block mode the home item is removed from the menu, so menu position 0 maps to
        // squareFragment, 1 to matchFragment and 2 to mineFragment.
        if (CommonAppConfig.getInstance().isMarketBlock(this)) {
            fragments = new Fragment[4];
            fragments[0] = squareFragment;
            fragments[1] = matchFragment;
            fragments[2] = mineFragment;
            //去除底部条目
            bottomNavigationView.getMenu().removeItem(R.id.i_home);
        } else {
            fragments = new Fragment[5];
            fragments[0] = homeFragment;
            fragments[1] = squareFragment;
            fragments[2] = matchFragment;
            fragments[3] = mineFragment;
        }

        //实例化碎片控制
        fragmentHelper = new FragmentHelper(getSupportFragmentManager(), R.id.fl_content, fragments);
        bottomNavigationView.enableAnimation(true);
        bottomNavigationView.enableShiftingMode(false);
        bottomNavigationView.enableItemShiftingMode(false);
        bottomNavigationView.setTextVisibility(true);
        bottomNavigationView.setTextSize(CommonUtil.px2sp(this, this.getResources().getDimensionPixelSize(R.dimen.sp12)));
        bottomNavigationView.setIconSize(CommonUtil.px2dp(this, this.getResources().getDimensionPixelSize(R.dimen.dp20)));
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // For the user tab, a visitor without user info is sent to login and the method
                // returns false, so the selection and the shown fragment stay as they were. A
                // logged-in user gets the mine data refreshed before the switch.
                if (item.getItemId() == R.id.i_user) {
                    if (CommonAppConfig.getInstance().getUserInfo() == null) {
                        LoginActivity.forward(1);
                        return false;
                    } else {
                        if (mineFragment != null) {//如果用户已登录，则刷新数据
                            mineFragment.getUserInfo();
                        }
                    }
                }

                fragmentHelper.showFragment(bottomNavigationView.getMenuItemPosition(item));
                return true;
            }
        });

        //切换选中条目
        if (CommonAppConfig.getInstance().isMarketBlock(this)) {
            bottomNavigationView.setCurrentItem(1);
        } else {
            bottomNavigationView.setCurrentItem(0);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys adjust the music stream, showing the system volume UI and playing a
        // sound. They are consumed by returning true even when mAudioManager is null. All other
        // keys go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (mAudioManager != null) {
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (mAudioManager != null) {
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }



    //登录失效监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInvalidEvent(LoginInvalidEvent e) {
        // For a visitor, both the in-memory visitor and the "visitorInfo" preference are cleared,
        // so guestRegLogin takes its register branch. For a logged-in user, the login info is
        // cleared and the login screen opens.
        if (CommonAppConfig.getInstance().getUserInfo() == null) {
            //未登录状态下登录失效，清除游客信息并重新游客登录
            CommonAppConfig.getInstance().setVisitorInfo(null);
            SpUtil.getInstance().removeValue("visitorInfo");
            guestRegLogin();
        } else {
            CommonAppConfig.getInstance().clearLoginInfo();
            LoginActivity.forward(1);
        }
    }


    /**
     * 接收直播间推荐事件，延迟进入直播间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LiveRoomRecEvent event) {
        // Acts only on the key "live_room_rec" with a non-null Live, opening the audience screen
        // 2000 ms later through the shared handler, so onDestroy cancels a pending jump.
        if (event != null) {
            String key = event.getmKey();
            if (!TextUtils.isEmpty(key)) {
                if (key.equals("live_room_rec")) {
                    Live live = event.getLive();
                    if (live != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LiveAudienceActivity.forward(MainActivity.this, live);
                            }
                        }, 2000);


                    }

                }
            }
        }
    }



}
