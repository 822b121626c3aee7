/*
 * Plays one live room for a viewer and wraps the video in a chat tab, an anchor tab and overlays
 * that hide themselves. initView reads the Live extra. initData2 then builds the header, player
 * and tab pager, and initData calls enterLiveRoom, whose response fills the title and online
 * count, passes LiveInfo to the chat fragment and starts play(). If there is no URL, or on a
 * server error, it falls back to recommended rooms. Player events drive the cover, the loading
 * spinner, an offline timer, restarts and that fallback. Rotation goes through
 * setRequestedOrientation and onConfigurationChanged, which share isHide, isBackPressed and the
 * tag on llBottomLandScapeView with two delayed hide runnables.
 */
package com.galrolio.live.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.activity.AbsActivity;
import com.galrolio.common.custom.MyViewPager;
import com.galrolio.common.dialog.AbsDialogFragment;
import com.galrolio.common.interfaces.KeyBoardHeightChangeListener;
import com.galrolio.common.utils.CommonUtils;
import com.galrolio.common.utils.DensityUtils;
import com.galrolio.common.utils.DialogUitl;
import com.galrolio.common.utils.DpUtil;
import com.galrolio.common.utils.L;
import com.galrolio.common.utils.RouteUtil;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.common.utils.WordUtil;
import com.galrolio.core.adapter.BaseFragmentPagerAdapter;
import com.galrolio.core.entity.home.Live;
import com.galrolio.core.entity.live.LiveInfo;
import com.galrolio.core.entity.live.LiveUser;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.live.LiveJrepository;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.live.R;
import com.galrolio.live.dialog.LiveInputDialogFragment;
import com.galrolio.live.dialog.LiveShareDialogFragment;
import com.galrolio.live.event.LiveRoomRecEvent;
import com.galrolio.live.fragment.AnchorFragment;
import com.galrolio.live.fragment.ChatFragment;
import com.galrolio.live.utils.MyTimeTask;
import com.galrolio.live.views.LiveRoomRecViewHolder;
import com.galrolio.live.views.TouchFramLayout;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * Audience screen. It is the listener for single taps on the player, keyboard height, TXLivePlayer
 * events, the six switch checkboxes, the editor Done action and dialog show and hide. initView
 * must run before initData2, because the fragments and the room request read currentLive.
 */
@Route(path = "/live/LiveAudienceActivity")
public class LiveAudienceActivity extends AbsActivity implements
        TouchFramLayout.OnDanJiListener, KeyBoardHeightChangeListener, ITXLivePlayListener,
        CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener, AbsDialogFragment.LifeCycleListener {
    /**
     * Portrait switches. Each has a landscape twin on the next line, and onCheckedChanged keeps
     * every pair in the same checked state.
     */
    private CheckBox cbSwitchBarrage, cbSwitchVoice, cbSwitchPlay;
    private CheckBox cbSwitchBarrageLs, cbSwitchVoiceLs, cbSwitchPlayLs;
    private EditText etLiveInput;
    private View rlTitleView;
    private View llBottomPortraitView;
    private View llBottomLandScapeView;
    private View mLoading;
    private TXCloudVideoView mVideoView;
    /**
     * Set to null by release(), so every player call checks for null first.
     */
    private TXLivePlayer mPlayer;
    private ImageView mCover;
    private FrameLayout flTop;
    private MagicIndicator magicIndicator;
    private LinearLayout llBottomChat;
    private TextView tvNetOffline;
    private TextView mRoomTittle;
    public TextView mRoomOnlineNum;
    private TouchFramLayout mPlayerContainer;
    private MyViewPager mViewPager;
    protected LiveInputDialogFragment liveInputDialog;
    private EditText sendContentEt;
    /**
     * True between onPause and onResume. While it is set, pausePlay and resumePlay do nothing.
     */
    private boolean mPaused;
    /**
     * Set only when startPlay returns 0. replay() does nothing until then.
     */
    private boolean mStarted;
    /**
     * Set once by endPlay. After that, onPlayEvent ignores every event, so a dead stream cannot
     * reopen the spinner or restart.
     */
    private boolean mEnd;
    /**
     * Mirrors the play switch: true means the viewer paused. It blocks automatic replays and the
     * mute and unmute done in onPause and onResume.
     */
    private boolean mPausedPlay;
    private String mUrl;
    private int mPlayType;
    /**
     * Last progress value in milliseconds. Two equal progress events in a row are treated as a
     * stalled stream.
     */
    private int mVideoLastProgress;
    /**
     * True only when the rotation back to portrait came from the back key. onConfigurationChanged
     * reads it to decide how to restore the bars.
     */
    private boolean isBackPressed;
    /**
     * One-second ticker that counts loading time. It stays null while not running, so
     * handleNetNotGood creates it only once.
     */
    private MyTimeTask myTimeTask;
    /**
     * Created on the first fallback to recommendations and reused afterwards.
     * reLayoutVideoViewArea refreshes it after each resize.
     */
    public LiveRoomRecViewHolder mLiveRoomRecViewHolder;
    private LiveShareDialogFragment mLiveShareDialogFragment;
    private List<String> titles;
    private String liveId = "";//房间id
    private int mOnLineNums = 0;//在线人数
    private String cover_url = "";//封面
    private String title = "";//标题
    /**
     * True means the overlays are showing and the next single tap hides them. onDanJiClick flips
     * it; both auto-hide runnables set it to false, since they leave the overlays hidden.
     */
    private boolean isHide = true;
    /**
     * Runs both auto-hide runnables. onDestroy removes them and sets this to null.
     */
    private Handler mHandler = new Handler();
    protected Live currentLive;
    /**
     * The show and hide animations move bars by 1.5 times this, which is 150 before the dp2px
     * conversion.
     */
    public static final int LAYOUT_MOVE_DISTANCE = 100;// 布局移动距离
    public boolean isCheckedBarrage = true;// 是否打开弹幕
    public boolean isCheckedVoice = true;// 是否打开声音
    private String roomnum = "";//房间号
    /**
     * Auto-hide for the portrait overlays, posted 3000 ms after portrait layout. It sets isHide to
     * false so the next single tap shows them again, and it restores the single-tap listener that
     * is cleared while rotating.
     */
    private Runnable runnable_p = new Runnable() {//竖屏下runnable
        @Override
        public void run() {
            hidePortraitView();
            isHide = false;
            mPlayerContainer.setOnDanJiListener(LiveAudienceActivity.this);
        }
    };

    /**
     * Landscape counterpart of runnable_p: it hides the landscape bar, marks the overlays hidden
     * and restores the tap listener.
     */
    private Runnable runnable_ls = new Runnable() {//横屏下runnable
        @Override
        public void run() {
            hideLandScapeView();
            isHide = false;
            mPlayerContainer.setOnDanJiListener(LiveAudienceActivity.this);
        }
    };
    /**
     * Number of ticks counted since loading began. It goes back to 0 only when the ticker is
     * stopped.
     */
    private long offlineTime = 0;

    private static final int PAGE_COUNT = 2;
    /**
     * Index 0 holds the chat fragment and index 1 the anchor fragment. The keyboard and editor
     * handlers read the view at index 0.
     */
    private Fragment[] fragments = new Fragment[PAGE_COUNT];
    private ChatFragment mChatFragment;
    private AnchorFragment mAnchorFragment;
    /**
     * Measured once in initData2. The landscape layout swaps the two values for the player size.
     */
    public int screenWidth;
    public int screenHeight;

    /**
     * In portrait, back finishes the screen only when this returns true. Subclasses may override
     * it to block leaving.
     */
    protected boolean canFinish() {
        return true;
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    /**
     * The title keeps its empty default when the intent's Live has none. The room request then
     * also keeps the server title out.
     */
    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            currentLive = (Live) intent.getSerializableExtra("live");
            if (currentLive != null) {
                liveId = currentLive.getLiveId();
                currentLive.getStream();
                if (!TextUtils.isEmpty(currentLive.getTitle())) {
                    title = currentLive.getTitle();
                }
                mOnLineNums = currentLive.getOnlineTotal();
                cover_url = currentLive.getPicture();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_audience;
    }

    /**
     * The order matters. The screen size is read before initTxPlayer, because initPlayerWH uses
     * screenHeight. The chat pager is built before initData, so enterLiveRoom's response finds
     * mChatFragment.
     */
    @Override
    protected void initData2() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持亮屏
        final Point size = CommonUtil.getRealDisplay(this);
        screenWidth = size.x;
        screenHeight = size.y;
        initLiveHeadUI();
        initTxPlayer();
        initChatRoom();
        initData();
    }


    /**
     * Always clears the last field a message was sent from. The dialog is dismissed and dropped
     * only while it is showing, so openChatWindow then builds a new one.
     */
    public void dismissInputDialog() {
        if (sendContentEt != null) {
            sendContentEt.setText("");
        }
        if (liveInputDialog != null && liveInputDialog.getDialog() != null && liveInputDialog.getDialog().isShowing()) {
            liveInputDialog.dismiss();
            liveInputDialog = null;
        }
    }

    /**
     * Always reports the soft keyboard as hidden.
     */
    @Override
    public boolean isSoftInputShowed() {
        return false;
    }

    /**
     * 竖屏布局播放展示
     */
    private void showPortraitView() {
        // The title slides down from 150 above its place and the portrait bar slides up from 150
        // below. Both views stay VISIBLE: only translationY changes.
        startTranslationYAnimator(new float[]{-DpUtil.dp2px(LAYOUT_MOVE_DISTANCE) * 1.5f, 0}, rlTitleView);
        startTranslationYAnimator(new float[]{DpUtil.dp2px(LAYOUT_MOVE_DISTANCE) * 1.5f, 0}, llBottomPortraitView);
        // The tag on llBottomLandScapeView records overlay state for both orientations: View.VISIBLE
        // means shown, View.GONE means hidden. onConfigurationChanged casts it to int, so it must
        // always hold an Integer once rotation can happen.
        llBottomLandScapeView.setTag(View.VISIBLE);
    }

    /**
     * 竖屏布局播放隐藏
     */
    private void hidePortraitView() {
        // Reverses showPortraitView. The bars end translated off screen but still VISIBLE, which
        // onConfigurationChanged relies on when it animates them back.
        startTranslationYAnimator(new float[]{0, -DpUtil.dp2px(LAYOUT_MOVE_DISTANCE) * 1.5f}, rlTitleView);
        startTranslationYAnimator(new float[]{0, DpUtil.dp2px(LAYOUT_MOVE_DISTANCE) * 1.5f}, llBottomPortraitView);
        llBottomLandScapeView.setTag(View.GONE);
    }

    /**
     * 横屏布局播放展示
     */
    private void showLandScapeView() {
        startTranslationYAnimator(new float[]{-DpUtil.dp2px(LAYOUT_MOVE_DISTANCE) * 1.5f, 0}, rlTitleView);
        startTranslationYAnimator(new float[]{DpUtil.dp2px(LAYOUT_MOVE_DISTANCE) * 1.5f, 0}, llBottomLandScapeView);
        llBottomLandScapeView.setTag(View.VISIBLE);
    }

    /**
     * 横屏布局播放隐藏
     */
    private void hideLandScapeView() {
        startTranslationYAnimator(new float[]{0, -DpUtil.dp2px(LAYOUT_MOVE_DISTANCE) * 1.5f}, rlTitleView);
        startTranslationYAnimator(new float[]{0, DpUtil.dp2px(LAYOUT_MOVE_DISTANCE) * 1.5f}, llBottomLandScapeView);
        llBottomLandScapeView.setTag(View.GONE);
    }

    /**
     * Full-screen buttons cancel the pending auto-hide and the single-tap listener so neither
     * fires mid-rotation. The auto-hide runnable re-enables the listener later.
     */
    @Override
    public void onClick(View v) {
        // A tap on either full-screen button cancels the auto-hide for the current orientation and
        // then rotates.
        super.onClick(v);
        if (v.getId() == R.id.iv_full_screen) {
            //横竖屏切换
            mPlayerContainer.setOnDanJiListener(null);
            mHandler.removeCallbacks(runnable_p);
            switchLandscapeOrPortrait();
            isBackPressed = false;
        }
        if (v.getId() == R.id.iv_full_screen_ls) {
            //横竖屏切换
            mPlayerContainer.setOnDanJiListener(null);
            mHandler.removeCallbacks(runnable_ls);
            switchLandscapeOrPortrait();
            isBackPressed = false;
        }
        if (v.getId() == R.id.et_live_input || v.getId() == R.id.et_live_input_ls) {
            openChatWindow("");//打开编辑窗口
        }
        if (v.getId() == R.id.iv_arrow_exit_live) {
            // The exit arrow in landscape only rotates back, as the full-screen button does. It
            // finishes only from portrait.
            if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mHandler.removeCallbacks(runnable_ls);
                isBackPressed = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                finish();
            }
        }
    }

    /**
     * Toggles only between exact portrait and exact landscape. Any other requested orientation,
     * such as unspecified, leaves the screen as it is.
     */
    private void switchLandscapeOrPortrait() {
        int requestedOrientation = this.getRequestedOrientation();
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    @Override
    public void onDialogFragmentShow(AbsDialogFragment dialogFragment) {

    }

    @Override
    public void onDialogFragmentHide(AbsDialogFragment dialogFragment) {
        // Runs for both the input and the share dialog, because each registers this activity as
        // its lifecycle listener.
        CommonUtils.hideSoftKeyboard2((LiveAudienceActivity) this.mContext);
    }

    /**
     * 横竖屏切换
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Each rotation resets the bars for the new orientation. Landscape always starts with its
        // bar shown and hides it after 3000 ms.
        super.onConfigurationChanged(newConfig);

        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            llBottomPortraitView.setVisibility(View.GONE);
            llBottomLandScapeView.setVisibility(View.VISIBLE);
            llBottomLandScapeView.setTag(View.VISIBLE);
            mHandler.postDelayed(runnable_ls, 3000);
        } else if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

            // View.VISIBLE means the overlays were showing when the rotation started, and
            // View.GONE means they were hidden.
            int isViewShow = (int) llBottomLandScapeView.getTag();

            // After a back press with the bar showing, the pending landscape hide is dropped and
            // the tap listener is restored here. The next if also falls to its else, which posts
            // runnable_p.
            if (isViewShow == View.VISIBLE && isBackPressed) {
                mHandler.removeCallbacks(runnable_ls);
                llBottomLandScapeView.setVisibility(View.GONE);
                llBottomLandScapeView.setTag(View.GONE);
                llBottomPortraitView.setVisibility(View.VISIBLE);
                mPlayerContainer.setOnDanJiListener(this);
            }
            // After a back press with the bar hidden, the landscape bar's offset is restored for
            // later and the portrait bar is slid off, so the overlays stay hidden. No runnable is
            // posted, so the tap listener is set back directly.
            if (isViewShow == View.GONE && isBackPressed) {
                llBottomLandScapeView.setVisibility(View.GONE);
                llBottomLandScapeView.setTag(View.GONE);
                llBottomPortraitView.setVisibility(View.VISIBLE);
                startTranslationYAnimator(new float[]{DpUtil.dp2px(LAYOUT_MOVE_DISTANCE) * 1.5f, 0}, llBottomLandScapeView);
                startTranslationYAnimator(new float[]{0, DpUtil.dp2px(LAYOUT_MOVE_DISTANCE) * 1.5f}, llBottomPortraitView);
                mPlayerContainer.setOnDanJiListener(this);
            } else {
                // Every case except a hidden bar after a back press lands here: the portrait bar
                // is shown and hidden again 3000 ms later.
                llBottomLandScapeView.setVisibility(View.GONE);
                llBottomLandScapeView.setTag(View.GONE);
                llBottomPortraitView.setVisibility(View.VISIBLE);
                mHandler.postDelayed(runnable_p, 3000);
            }
        }
        // The player's size depends on the new orientation, so it is laid out again after every
        // rotation.
        reLayoutVideoViewArea();

    }

    /**
     * A single tap toggles the overlays of the current orientation. When isHide is true the tap
     * hides them. Other requested orientations are ignored.
     */
    @Override
    public void onDanJiClick() {
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (isHide) {
                //横屏下没有顶部区域
                hideLandScapeView();
            } else {
                showLandScapeView();
            }
            isHide = !isHide;
        }
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (isHide) {
                hidePortraitView();
            } else {
                showPortraitView();
            }
            isHide = !isHide;
        }
    }


    @Override
    public void onBackPressed() {
        // In landscape, back only rotates. The flag tells onConfigurationChanged the rotation came
        // from back, and the tap listener stays off until that handler or a runnable sets it
        // again.
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            isBackPressed = true;
            mHandler.removeCallbacks(runnable_ls);
            mPlayerContainer.setOnDanJiListener(null);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (!canFinish()) {
                return;
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the offline ticker and the pending hides, dismisses the input dialog and releases
        // the player. release() tolerates the player having been released already by endPlay.
        super.onDestroy();
        if (myTimeTask != null) {
            myTimeTask.stop();
            offlineTime = 0;
            myTimeTask = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable_p);//移除handler事件
            mHandler.removeCallbacks(runnable_ls);//移除handler事件
            mHandler = null;
        }
        dismissInputDialog();
        release();
    }

    /**
     * Always returns to portrait. The mEnd guard makes sure the player is released only once,
     * however many errors arrive.
     */
    private void endPlay() {
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (mEnd) {
            return;
        }
        mEnd = true;
        release();
    }

    private static final String TAG = "LiveAudienceActivity";

    /**
     * Detaches the listener so no more events arrive. The fields are then set to null, so later
     * calls such as replay, pausePlay or turnOnVoice become no-ops and a second release does
     * nothing.
     */
    protected void release() {
        if (mPlayer != null) {
            mPlayer.stopPlay(true);
            mPlayer.setPlayListener(null);
        }
        if (mVideoView != null) {
            mVideoView.onDestroy();
        }
        mPlayer = null;
        mVideoView = null;
    }

    @Override
    public void finish() {
        // Returns to portrait and tells the chat fragment the user is leaving, then waits 500 ms
        // on the calling thread before the real finish.
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (mChatFragment != null) {
            mChatFragment.userLeaveRoom();
        }
        try {
            Thread.sleep(500);
            super.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done sends from the landscape field, or in portrait from the chat fragment's
        // et_live_input. It returns true for Done in any orientation, and other actions are left
        // to the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                sendMsg(etLiveInput); //发送聊天消息
            }
            if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                if (fragments != null && fragments[0] != null) {
                    EditText etLiveInput = fragments[0].getView().findViewById(R.id.et_live_input);
                    sendMsg(etLiveInput); //发送聊天消息
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onKeyBoardHeightChanged(int keyboardState, int keyBoardHeightDp) {
        //键盘打开时运动
        if (fragments != null && fragments[0] != null && fragments[0].getView() != null) {
            // Lifts move_root_ll by the reported height. For example, 300 gives translationY -300,
            // and 0 puts it back at 0.
            if (keyBoardHeightDp == 0) {
                fragments[0].getView().findViewById(R.id.move_root_ll).setTranslationY(keyBoardHeightDp);
            } else {
                fragments[0].getView().findViewById(R.id.move_root_ll).setTranslationY(-keyBoardHeightDp);
            }
        }
    }

    /**
     * Builds the ticker only once and starts it whenever loading appears. The task runs on the
     * Timer thread, so the offline notice is posted to the UI thread.
     */
    private void handleNetNotGood() {
        if (myTimeTask == null) {
            myTimeTask = new MyTimeTask(0, 1000, new Timer(), new TimerTask() {
                @Override
                public void run() {
                    offlineTime++;
                    // The notice appears from the seventh tick onward and stays until PLAY_BEGIN
                    // hides it.
                    if (offlineTime > 6) {
                        ((LiveAudienceActivity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvNetOffline.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            });
        }
        myTimeTask.start();
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // After endPlay every event is dropped, including late errors that would otherwise open
        // the recommendations again.
        if (mEnd) {
            return;
        }
        switch (event) {
            case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                hideCover();
                break;
            // Acts only when the spinner is showing. It hides the spinner and the offline notice,
            // and stops and resets the ticker.
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                if (mLoading != null && mLoading.getVisibility() == View.VISIBLE) {
                    mLoading.setVisibility(View.GONE);
                    tvNetOffline.setVisibility(View.GONE);
                    if (myTimeTask != null) {
                        myTimeTask.stop();
                        offlineTime = 0;
                        myTimeTask = null;
                    }
                }
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                if (!mPausedPlay) {
                    replay();
                }
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                // Treats a repeated value as a stall. For example, 12000 followed by 12000
                // restarts play, while 12000 followed by 13000 just stores 13000.
                int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
                if (mVideoLastProgress == progress) {
                    if (!mPausedPlay) {
                        replay();
                    }
                } else {
                    mVideoLastProgress = progress;
                }
                break;
            // Acts only on the change from no spinner to spinner, so the ticker is not restarted
            // by repeated loading events.
            case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                if (mLoading != null && mLoading.getVisibility() != View.VISIBLE) {
                    mLoading.setVisibility(View.VISIBLE);
                    handleNetNotGood();
                }
                break;
            // Both codes show the error toast and switch to the recommendation list, which also
            // ends playback.
            case -2303:
            case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                ToastUtil.show(WordUtil.getString(R.string.live_play_error));
                recommandLiveRoom();
                break;
            case TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION:
                // EVT_PARAM1 and EVT_PARAM2 carry the new video width and height. The player is
                // resized only while the configuration is portrait.
                float video_w = param.getInt(TXLiveConstants.EVT_PARAM1, 0);
                float video_h = param.getInt(TXLiveConstants.EVT_PARAM2, 0);
                Configuration mConfiguration = mContext.getResources().getConfiguration(); //获取设置的配置信息
                int ori = mConfiguration.orientation; //获取屏幕方向
                if (ori == Configuration.ORIENTATION_PORTRAIT) {
                    initVideoWH(video_w, video_h);
                }
                break;
            default:
                break;
        }
    }


    //房间幕后的宽高
    private float videoW, videoH;

    /**
     * Stores the stream's own size and resizes the player at once.
     */
    public void initVideoWH(float video_w, float video_h) {//传过来的是主播源头宽高
        videoW = video_w;
        videoH = video_h;
        reLayoutVideoViewArea();
    }

    /**
     * 根据横竖屏切换，重新布局视频播放界面
     * 将直播间的头部主播信息显示/隐藏
     * 将直播间的底部聊天消息列表显示/隐藏
     */
    private void reLayoutVideoViewArea() {
        // Portrait sizes the player to full width at the video's aspect ratio. For example, on a
        // screen 1080 wide, a 1280x720 video gives 1080*720/1280 = 607.
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //布局整体
            flTop.setVisibility(View.VISIBLE);
            llBottomChat.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) rlTitleView.getLayoutParams();
            llp.leftMargin = 0;
            llp.topMargin = 0;
            rlTitleView.setLayoutParams(llp);

            FrameLayout.LayoutParams llp2 = (FrameLayout.LayoutParams) mPlayerContainer.getLayoutParams();
            llp2.width = screenWidth;
            if (videoH > 0) {//视频实际宽高
                llp2.height = (int) ((screenWidth * videoH) / videoW);
            } else {
                // Before any resolution event, videoH is 0 and the height is a third of
                // screenHeight, such as 2340/3 = 780.
                llp2.height = screenHeight / 3;
            }
            // Caps tall videos. A 720x1280 stream on a 1080-wide screen would give 1920, so the
            // height falls back to 1080/3 = 360.
            if (llp2.height > screenWidth) {
                llp2.height = screenWidth / 3;
            }

            // The LayoutParams object is changed in place, so requestLayout is enough to apply it.
            mPlayerContainer.requestLayout();

        } else if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //隐藏
            flTop.setVisibility(View.GONE);
            llBottomChat.setVisibility(View.GONE);

            // flTop.getHeight still returns the height from the last layout, even though it was
            // just set GONE. The title is pushed down by that amount and in by 50 dp.
            FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) rlTitleView.getLayoutParams();
            llp.leftMargin = CommonUtil.dp2px(this, 50);
            llp.topMargin = flTop.getHeight();
            rlTitleView.requestLayout();

            FrameLayout.LayoutParams llp2 = (FrameLayout.LayoutParams) mPlayerContainer.getLayoutParams();
            // screenWidth and screenHeight were measured in portrait, so they are swapped to fill
            // the landscape screen.
            llp2.width = screenHeight;
            llp2.height = screenWidth;

            mPlayerContainer.requestLayout();
        }

        //视频区域变化后刷新推荐房间
        if (mLiveRoomRecViewHolder != null) {
            mLiveRoomRecViewHolder.notifyDataSetChanged();
        }
    }

    /**
     * Restarts from the beginning, but only after a successful startPlay and while the player
     * still exists.
     */
    private void replay() {
        if (mStarted && mPlayer != null) {
            mPlayer.seek(0);
            mPlayer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen mutes instead of pausing. The mute is separate from the volume set by
        // the voice switch, so that choice survives.
        if (!mPausedPlay) {
            if (mPlayer != null) {
                mPlayer.setMute(true);
            }
        }
        mPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unmutes only after a real onPause, and never while the viewer has paused play.
        if (!mPausedPlay) {
            if (mPaused) {
                if (mPlayer != null) {
                    mPlayer.setMute(false);
                }
            }
        }
        mPaused = false;
    }

    public void openChatWindow(String toUname) {
        // Reuses one dialog instance. Each call passes it the current requested orientation and an
        // atName argument, which is empty for a plain open.
        int orientation = ((LiveAudienceActivity) mContext).getRequestedOrientation();
        if (mChatFragment != null) {
            mChatFragment.chatScrollToBottom();
        }

        if (liveInputDialog == null) {
            liveInputDialog = new LiveInputDialogFragment();
        }
        liveInputDialog.setOrientation(orientation);
        liveInputDialog.setLifeCycleListener(this);
        Bundle bundle = new Bundle();
        bundle.putString("atName", toUname);
        liveInputDialog.setArguments(bundle);
        liveInputDialog.show(getSupportFragmentManager(), "LiveInputDialogFragment");
    }

    public void enterRoomOnLineNums() {
        // Changes the count locally by one and redraws the same "人在看" text used by
        // setLiveRoomInfo.
        mOnLineNums += 1;
        mRoomOnlineNum.setText((mOnLineNums) + "人在看");
    }

    public void leaveRoomOnLineNums() {
        mOnLineNums -= 1;
        mRoomOnlineNum.setText((mOnLineNums) + "人在看");
    }

    public void openShareWindow() {
        // The dialog is built once, so it keeps the roomnum that was set at the first call.
        // isAdded stops a second show while it is already on screen.
        if (mLiveShareDialogFragment == null) {
            mLiveShareDialogFragment = LiveShareDialogFragment.newInstance(roomnum);
            mLiveShareDialogFragment.setLifeCycleListener(this);
        }
        if (!mLiveShareDialogFragment.isAdded()) {
            mLiveShareDialogFragment.show(getSupportFragmentManager(), "LiveShareDialogFragment");
        }
    }

    private void initLiveHeadUI() {
        findViewById(R.id.iv_arrow_exit_live).setOnClickListener(this);
        mRoomTittle = findViewById(R.id.room_title);
        mRoomOnlineNum = findViewById(R.id.room_online_num);
        flTop = findViewById(R.id.fl_top);

        rlTitleView = findViewById(R.id.rl_title);
        llBottomPortraitView = findViewById(R.id.ll_bottom_orientation_portrait);
        llBottomLandScapeView = findViewById(R.id.ll_bottom_orientation_landscape);

        // The screen starts with the portrait bar and schedules its first auto-hide, which also
        // sets the layout tag to View.GONE.
        llBottomPortraitView.setVisibility(View.VISIBLE);
        llBottomLandScapeView.setVisibility(View.GONE);

        mHandler.postDelayed(runnable_p, 3000);//3s后隐藏布局
    }

    private void initTxPlayer() {
        // The player size is set before the other views are found. initPlayer runs last, once
        // mVideoView's container is ready.
        mPlayerContainer = findViewById(R.id.player_container);
        initPlayerWH();
        mCover = findViewById(R.id.cover);
        mLoading = findViewById(R.id.loading);
        tvNetOffline = findViewById(R.id.tv_net_offline);
        cbSwitchBarrage = findViewById(R.id.cb_switch_barrage);
        cbSwitchVoice = findViewById(R.id.cb_switch_voice);
        cbSwitchPlay = findViewById(R.id.cb_switch_play);
        cbSwitchBarrage.setOnCheckedChangeListener(this);
        cbSwitchVoice.setOnCheckedChangeListener(this);
        cbSwitchPlay.setOnCheckedChangeListener(this);
        findViewById(R.id.iv_full_screen).setOnClickListener(this);

        cbSwitchBarrageLs = findViewById(R.id.cb_switch_barrage_ls);
        cbSwitchVoiceLs = findViewById(R.id.cb_switch_voice_ls);
        cbSwitchPlayLs = findViewById(R.id.cb_switch_play_ls);
        cbSwitchBarrageLs.setOnCheckedChangeListener(this);
        cbSwitchVoiceLs.setOnCheckedChangeListener(this);
        cbSwitchPlayLs.setOnCheckedChangeListener(this);
        findViewById(R.id.iv_full_screen_ls).setOnClickListener(this);

        etLiveInput = findViewById(R.id.et_live_input_ls);
        // Not focusable by touch, so a tap goes to the click handler and opens the input dialog
        // instead of the keyboard.
        etLiveInput.setFocusableInTouchMode(false);
        isTtourist(etLiveInput);
        initPlayer();
    }

    /**
     * 重新布局腾讯video
     */
    private void initPlayerWH() {
        // Height is a third of the screen until the video size is known.
        FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) mPlayerContainer.getLayoutParams();
        // Width fills the parent.
        llp.height = (screenHeight / 3);
        llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mPlayerContainer.requestLayout();
    }

    private void initPlayer() {
        mVideoView = findViewById(R.id.video_view);
        // Software decoding and the adjust-resolution render mode. The cache time adapts between 1
        // and 5 seconds, and requests carry CommonAppConfig.HEADER.
        mPlayer = new TXLivePlayer(this);
        mPlayer.setPlayListener(this);
        mPlayer.setPlayerView(mVideoView);
        mPlayer.enableHardwareDecode(false);
        mPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        TXLivePlayConfig config = new TXLivePlayConfig();
        config.setAutoAdjustCacheTime(true);
        config.setMaxAutoAdjustCacheTime(5.0f);
        config.setMinAutoAdjustCacheTime(1.0f);
        config.setHeaders(CommonAppConfig.HEADER);
        mPlayer.setConfig(config);
    }

    private void initData() {
        // Without a Live extra, no room request is made and the screen stays empty.
        if (currentLive != null) {
            setLiveRoomInfo();
            enterLiveRoom();
        }
    }

    private void initChatRoom() {
        llBottomChat = findViewById(R.id.ll_bottom_chat);

        magicIndicator = findViewById(R.id.indicator_live_audience);

        final List<String> titles = getTitles();
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One tab for each title. A null or empty list gives 0 tabs.
                return titles == null || titles.size() == 0 ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setXOffset(DpUtil.dp2px(6));
                indicator.setRoundRadius(DpUtil.dp2px(2));
                indicator.setColors(ContextCompat.getColor(LiveAudienceActivity.this, R.color.global));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                return createTitleView(context, titles, index);
            }
        });
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);

        mViewPager = findViewById(R.id.viewPager);
        //禁止ViewPager滑动
        mViewPager.setCanScroll(false);
        mViewPager.setOffscreenPageLimit(1);//保证两个child都不被销毁

        // The Live is placed in each fragment's arguments before the adapter adds them.
        if (mChatFragment == null) {
            mChatFragment = ChatFragment.newInstance();
            mChatFragment.getArguments().putSerializable("live", currentLive);
            fragments[0] = mChatFragment;
        }

        if (mAnchorFragment == null) {
            mAnchorFragment = AnchorFragment.newInstance();
            mAnchorFragment.getArguments().putSerializable("live", currentLive);
            fragments[1] = mAnchorFragment;
        }
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, null);
        mViewPager.setAdapter(adapter);

        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    protected List<String> getTitles() {
        // Built once. Its order, chat then anchor, matches the fragments array.
        if (titles == null) {
            titles = new ArrayList<>();
            titles.clear();
            titles.add(WordUtil.getString(R.string.live_talk));
            titles.add(WordUtil.getString(R.string.live_anchor));
        }
        return titles;
    }

    protected IPagerTitleView createTitleView(Context context, final List<String> titles, final int index) {
        ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(this, R.color.color_999999));
        colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(this, R.color.global));
        colorTransitionPagerTitleView.setText(titles.get(index));
        // setTextSize takes sp here, so the sp16 dimension in pixels is converted back to sp.
        colorTransitionPagerTitleView.setTextSize(DensityUtils.px2sp(this, getResources().getDimension(R.dimen.sp16)));
        colorTransitionPagerTitleView.getPaint().setFakeBoldText(true);
        colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    switch (index) {
                        case 0:
                            mViewPager.setCurrentItem(0);
                            break;
                        case 1:
                            // Tourists cannot open the anchor tab: they are sent to login and the
                            // pager stays where it is.
                            if (!CommonAppConfig.getInstance().isTourist("")) {
                                mViewPager.setCurrentItem(1);
                            } else {
                                RouteUtil.forwardLogin("");
                            }
                            break;
                    }
                }
            }
        });
        return colorTransitionPagerTitleView;
    }

    public void isTtourist(EditText et) {
        // Tourists get a read-only prompt with a login link. Signed-in users get a hint, and a tap
        // on et_live_input or et_live_input_ls opens the chat dialog through onClick.
        if (CommonAppConfig.getInstance().isTourist("")) {
            initClickableEditText(et);
        } else {
            et.setHint(R.string.live_say_something);
            et.setOnClickListener(this);
        }
    }

    private void initClickableEditText(EditText mEtLiveInput) {
        // The text is hint_1 followed by hint_2, and the size and link spans cover only the hint_2
        // part. For example, lengths 5 and 4 give the range 5 to 9.
        mEtLiveInput.setOnClickListener(null);
        mEtLiveInput.setTextColor(getResources().getColor(R.color.gray_bbbbbb));
        String hint_1 = WordUtil.getString(R.string.live_input_hint).trim();
        String hint_2 = WordUtil.getString(R.string.live_input_login).trim();
        StringBuilder builder = new StringBuilder(hint_1).append(hint_2);
        SpannableString spannableString = new SpannableString(builder.toString());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The link opens login and closes this room.
                RouteUtil.forwardLogin("");
                LiveAudienceActivity.this.finish();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#8532BE"));
                ds.setUnderlineText(false);
            }
        };
        int first = hint_1.length();
        int second = hint_1.length() + hint_2.length();
        spannableString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp14)), first, second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, first, second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEtLiveInput.setText(spannableString);
        // A ClickableSpan only receives taps with LinkMovementMethod. A transparent highlight
        // leaves no tap highlight.
        mEtLiveInput.setMovementMethod(LinkMovementMethod.getInstance());
        mEtLiveInput.setHighlightColor(Color.TRANSPARENT);
    }

    public void setCover(String url) {
        if (mCover != null) {
            // The cover is shown blurred, with separate images for a failed load and for the
            // default state.
            GlideImgManager.loadBlurImage(mContext, url, mCover,
                    R.mipmap.img_load_erro, R.mipmap.ic_live_cover_default, 25, 3);
        }
    }

    public void turnOnVoice() {
        if (mPlayer != null) {
            // Volume 100 is full and 0 is silent. These calls are used only by the voice switch.
            mPlayer.setVolume(100);
        }
    }

    public void turnOffVoice() {
        if (mPlayer != null) {
            mPlayer.setVolume(0);
        }
    }

    public void shutUp(String touid, String msg) {
        // Room messages reach every viewer. The tip is shown only when the target uid is the
        // signed-in user.
        if (!TextUtils.isEmpty(touid) && touid.equals(CommonAppConfig.getInstance().getUid())) {
            DialogUitl.showSimpleTipDialog(this, msg);
        }
    }

    public void kick(String touid) {
        // Same check as shutUp. The room is closed first and the toast shown after.
        if (!TextUtils.isEmpty(touid) && touid.equals(CommonAppConfig.getInstance().getUid())) {
            finish();
            ToastUtil.show(WordUtil.getString(R.string.live_kicked_2));
        }
    }


    /**
     * 隐藏封面
     */
    private void hideCover() {
        // Fades the cover out over 500 ms. It stays in the layout, fully transparent.
        if (mCover != null) {
            mCover.animate().alpha(0.0f).setDuration(500).start();
        }
    }

    public void hideLoading() {
        if (mLoading != null && mLoading.getVisibility() == View.VISIBLE) {
            mLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Setting a twin fires this method again for the twin, because setChecked notifies only on
        // a real change. So each user toggle runs the branch twice, and the second run stops
        // because both boxes then match.
        if (buttonView.getId() == R.id.cb_switch_barrage || buttonView.getId() == R.id.cb_switch_barrage_ls) {
            if (mChatFragment != null) {
                mChatFragment.setBarrageState(isChecked);
            }
            isCheckedBarrage = isChecked;
            cbSwitchBarrage.setChecked(isChecked);
            cbSwitchBarrageLs.setChecked(isCheckedBarrage);
        }
        if (buttonView.getId() == R.id.cb_switch_voice || buttonView.getId() == R.id.cb_switch_voice_ls) {
            // A checked voice switch means muted.
            if (isChecked) {
                turnOffVoice();
            } else {
                turnOnVoice();
            }
            isCheckedVoice = isChecked;
            cbSwitchVoice.setChecked(isChecked);
            cbSwitchVoiceLs.setChecked(isCheckedVoice);
        }
        if (buttonView.getId() == R.id.cb_switch_play || buttonView.getId() == R.id.cb_switch_play_ls) {
            // pausePlay and resumePlay read mPausedPlay, which is updated only after them. On the
            // first run they do nothing; the pause or resume happens in the second run, triggered
            // when the twin is set. Removing the twin sync would stop pausing.
            if (isChecked) {
                pausePlay();
            } else {
                resumePlay();
            }
            mPausedPlay = isChecked;

            cbSwitchPlay.setChecked(isChecked);
            cbSwitchPlayLs.setChecked(mPausedPlay);
        }
    }

    public void startTranslationYAnimator(float[] floats, View view) {
        try {
            // Animates translationY through the given values over 500 ms. Any failure is logged
            // and the view stays where it is.
            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(view, "translationY", floats);
            translationAnimator.setDuration(500);
            translationAnimator.start();
        } catch (Exception e) {
            L.e("Justin", "e:" + e.toString());
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        // Pauses only when the play switch has already marked a pause and the activity is in the
        // foreground.
        if (mPausedPlay && !mPaused) {
            if (mPlayer != null) {
                mPlayer.pause();
            }
        }
    }


    /**
     * 恢复播放
     */
    public void resumePlay() {
        // Resumes only after the switch has cleared the pause and while the activity is in the
        // foreground.
        if (!mPausedPlay && !mPaused) {
            if (mPlayer != null) {
                mPlayer.resume();
            }
        }
    }

    static public void forward(Context context, Live live) {
        // Passes the Live as the "live" extra that initView reads.
        Intent intent = new Intent(context, LiveAudienceActivity.class);
        intent.putExtra("live", live);
        context.startActivity(intent);
    }

    public void enterLiveRoom() {
        // bindToLifecycle ties the request to this activity's lifecycle, so a late response is not
        // delivered after the screen is destroyed.
        LiveJrepository.getInstance().enterLive(liveId)
                .compose(this.<LiveInfo>bindToLifecycle())
                .subscribe(new ApiJcallback<LiveInfo>() {
                    @Override
                    public void onSuccess(LiveInfo liveInfo) {
                        if (liveInfo != null) {
                            // The server title replaces the local one only when the intent's Live
                            // had a title of its own.
                            if (!TextUtils.isEmpty(currentLive.getTitle())) {
                                title = liveInfo.getTitle();
                            }
                            LiveUser liveUser = liveInfo.getLiveUser();
                            if (liveUser != null) {
                                roomnum = liveUser.getRoomNum();
                            }
                            mOnLineNums = liveInfo.getOnlineTotal();
                            setLiveRoomInfo();
                            if (mChatFragment != null) {
                                mChatFragment.initData(liveInfo);
                            }
                            // A trimmed empty URL means nothing can play, so the viewer is sent to
                            // recommendations.
                            String url = liveInfo.getUrl().trim();//拉流地址
                            if (!TextUtils.isEmpty(url)) {
                                play(url);
                            } else {
                                recommandLiveRoom();
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Only status 500 switches to recommendations. Every error shows its
                        // message.
                        if (e.getStatusCode() == 500) {
                            recommandLiveRoom();
                        }
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void setLiveRoomInfo() {
        setCover(cover_url);
        // An empty title hides the title view, and the online count is always redrawn.
        if (TextUtils.isEmpty(title)) {
            mRoomTittle.setVisibility(View.GONE);
        } else {
            mRoomTittle.setText(title);
        }
        mRoomOnlineNum.setText((mOnLineNums) + "人在看");
    }

    public void play(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            int playType = -1;
            if (url.startsWith("rtmp://")) {
                playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
            } else if (url.contains(".flv")) {
                playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
            } else if (url.contains(".m3u8")) {
                playType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
            } else if (url.contains(".mp4")) {
                playType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
            }

            if (playType == -1) {
                ToastUtil.show(R.string.live_play_error_2);
                return;
            }
            // A result of 0 counts as a start, and only then is replay() allowed.
            if (mPlayer != null && mPlayer.startPlay(url, playType) == 0) {
                mStarted = true;
                mUrl = url;
                mPlayType = playType;
            }

            L.e(TAG, "play----url--->" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 推荐房间
     */
    public void recommandLiveRoom() {
        // Playback is ended first, so the events that follow are ignored. Without the player
        // container, nothing else happens.
        endPlay();
        if (mPlayerContainer != null) {
            hideLoading();
            hideCover();
            if (mLiveRoomRecViewHolder == null) {
                // The holder is attached to the player container once and reused. Picking a room
                // posts a LiveRoomRecEvent and closes this screen. Every call reloads its data.
                mLiveRoomRecViewHolder = new LiveRoomRecViewHolder(this, findViewById(R.id.player_container));
                mLiveRoomRecViewHolder.addToParent();
                mLiveRoomRecViewHolder.subscribeActivityLifeCycle();
                mLiveRoomRecViewHolder.setmOnItemClick(new LiveRoomRecViewHolder.OnItemClick() {
                    @Override
                    public void setOnItemClick(Live live) {
                        EventBus.getDefault().post(new LiveRoomRecEvent(live, "live_room_rec"));
                        LiveAudienceActivity.this.finish();
                    }
                });
            }
            if (mLiveRoomRecViewHolder != null) {
                mLiveRoomRecViewHolder.initData();
            }
        }
    }

    /**
     * 发送聊天消息
     */
    public void sendMsg(EditText contentET) {
        // The field is kept so that dismissInputDialog can clear it. It is not cleared here, and
        // only the trimmed text is sent.
        sendContentEt = contentET;
        String content = contentET.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            if (mChatFragment != null) {
                mChatFragment.sendChatMsg(content);
            }
        } else {
            ToastUtil.show(R.string.empty_message_tips);
        }
    }
}
