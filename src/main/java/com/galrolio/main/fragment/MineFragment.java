/*
 * Builds the profile and settings screen: the user's avatar, name, counts and unread badge, plus
 * rows that open other screens, clear the image cache, check for a new version or log out. On
 * start it pads the header for the status bar, binds the views, routes row clicks to onClick,
 * reads the stored app config and shows the cached user. Two EventBus handlers react to outside
 * changes: one hides the unread badge when all system messages are read, and one redraws the
 * cached user and then fetches fresh counts from the server. clearCache shares mHandler with
 * onDestroy, which cancels its delayed update.
 */
package com.galrolio.main.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.Constants;
import com.galrolio.common.activity.WebViewActivity;
import com.galrolio.common.event.UpdateFieldEvent;
import com.galrolio.common.utils.DialogUitl;
import com.galrolio.common.utils.DpUtil;
import com.galrolio.common.utils.GlideCatchUtil;
import com.galrolio.common.utils.ScreenDimenUtil;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.common.utils.VersionUtil;
import com.galrolio.core.base.BaseFragment;
import com.galrolio.core.entity.home.BaseConfig;
import com.galrolio.core.entity.login.User;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.login.LoginJrepository;
import com.galrolio.core.service.user.UserJrepository;
import com.galrolio.core.tools.AppManager;
import com.galrolio.core.tools.LogUtil;
import com.galrolio.core.tools.SPUtil;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;
import com.galrolio.main.activity.AboutUsActivity;
import com.galrolio.main.activity.EditProfileActivity;
import com.galrolio.main.activity.FansActivity;
import com.galrolio.main.activity.FeedBackActivity;
import com.galrolio.main.activity.FollowActivity;
import com.galrolio.main.activity.LoginActivity;
import com.galrolio.main.activity.ModifyPwdActivity;
import com.galrolio.main.activity.MyActiveActivity;
import com.galrolio.main.activity.SysMsgActivity;

import java.io.File;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 我的
 */
public class MineFragment extends BaseFragment {

    private ImageView mAvatar;
    private TextView  mName;
    private TextView  mSignatureTv;
    private TextView  tvFollow;
    private TextView  tvFans;
    private TextView  tvUnreadMsg;

    /**
     * Pushes the top container down by the status bar height so the header is not drawn under it,
     * and does nothing if the layout has no fl_top view.
     */
    protected void applyTopPadding() {
        View view = getView().findViewById(R.id.fl_top);
        if (view == null) {
            return;
        }
        int statusBarHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        // Padding is added only when the status bar is taller than 19dp. For example, a 24dp bar
        // gets padded, while a bar of 19dp or less leaves the header as laid out.
        if (statusBarHeight > DpUtil.dp2px(19)) {
            view.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    public static MineFragment newInstance() {
        Bundle bundle = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_mine;
    }

    /**
     * Set by getBaseConfig from stored preferences; it stays null when nothing has been stored,
     * and checkVersion then does nothing.
     */
    private BaseConfig baseConfig;

    /**
     * Links and contact values copied from baseConfig; they stay null if no config was stored and
     * are passed on unchanged to the screens that use them.
     */
    private String privacy_policy_url;
    private String user_agreement_url;
    private String online_customer_url;
    private String feed_back_url;
    private String customer_qq;

    @Override
    public void initViewAndData() {
        // Padding runs first, then findViewById, which also loads the config and shows the cached
        // user.
        applyTopPadding();
        findViewById();
    }

    private void findViewById() {
        mAvatar = getView().findViewById(R.id.avatar);
        mName = getView().findViewById(R.id.name);
        mSignatureTv = getView().findViewById(R.id.signature_tv);
        tvFollow = getView().findViewById(R.id.tv_follow);
        tvVersion = getView().findViewById(R.id.version_tv);

        tvFans = getView().findViewById(R.id.tv_fans);
        tvUnreadMsg = getView().findViewById(R.id.unread_msg_tv);

        // Every row registers this fragment as its listener, so each click is handled by the id
        // dispatch in onClick.
        mView.findViewById(R.id.line_user_info).setOnClickListener(this);
        mView.findViewById(R.id.line_active).setOnClickListener(this);
        mView.findViewById(R.id.line_msg).setOnClickListener(this);
        mView.findViewById(R.id.modify_pwd_rl).setOnClickListener(this);
        mView.findViewById(R.id.online_customer_rl).setOnClickListener(this);
        mView.findViewById(R.id.feed_back_rl).setOnClickListener(this);
        mView.findViewById(R.id.update_version_rl).setOnClickListener(this);
        mView.findViewById(R.id.clear_cache_rl).setOnClickListener(this);
        mView.findViewById(R.id.about_us_rl).setOnClickListener(this);
        mView.findViewById(R.id.btn_logout).setOnClickListener(this);
        mView.findViewById(R.id.lin_follow).setOnClickListener(this);
        mView.findViewById(R.id.lin_fans).setOnClickListener(this);
        tvVersion.setText(VersionUtil.getVersion());
        ((TextView) mView.findViewById(R.id.cache_tv)).setText(getCacheSize());
        getBaseConfig();
        initUserInfo();
    }


    private void getBaseConfig() {
        // Reads the config saved under the key "baseConfig"; this fragment only reads it and never
        // fetches or writes it.
        baseConfig = SPUtil.getInstance().getEntity("baseConfig", BaseConfig.class);
        if (baseConfig != null) {
            privacy_policy_url = baseConfig.getUserPrivacy();
            user_agreement_url = baseConfig.getUserProtocol();
            online_customer_url = baseConfig.getCsLink();
            feed_back_url = baseConfig.getFeedbackLink();
            customer_qq = baseConfig.getCsQq();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the view id selects which screen or action
        // to run.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.line_user_info) {
            //个人资料
            startActivity(new Intent(getActivity(), EditProfileActivity.class));
        } else if (id == R.id.line_active) {
            //我的动态
            startActivity(new Intent(getActivity(), MyActiveActivity.class));
        } else if (id == R.id.line_msg) {
            //通知
            SysMsgActivity.forward(getActivity());
        } else if (id == R.id.modify_pwd_rl) {
            //修改密码
            startActivity(new Intent(getActivity(), ModifyPwdActivity.class));
        } else if (id == R.id.online_customer_rl) {
            //在线客服
            WebViewActivity.forward(getActivity(), online_customer_url, "");
        } else if (id == R.id.feed_back_rl) {
            //意见反馈
            FeedBackActivity.forward(getContext());
        } else if (id == R.id.update_version_rl) {
            //版本更新
            checkVersion();
        } else if (id == R.id.clear_cache_rl) {
            //清除缓存
            clearCache();
        } else if (id == R.id.about_us_rl) {
            //关于我们
            AboutUsActivity.forward(getContext(), privacy_policy_url, user_agreement_url, customer_qq);
        } else if (id == R.id.btn_logout) {
            //退出登录
            logout();
        } else if (id == R.id.lin_follow) {
            // Both the follow and fans lists open for the logged-in user's own uid from
            // CommonAppConfig.
            FollowActivity.forward(getContext(), CommonAppConfig.getInstance().getUid());
        } else if (id == R.id.lin_fans) {
            FansActivity.forward(getContext(), CommonAppConfig.getInstance().getUid());
        }
    }


    //退出登录
    private void logout() {
        // The server logout is fired off, but its reply is only logged or shown as a toast; it
        // does not decide whether the local logout happens.
        LoginJrepository.getInstance().logout().compose(bindToLifecycle()).subscribe(new ApiJcallback<ResponseBody>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(ResponseBody data) {
                LogUtil.d("***LoginOut:" + data + "****");
            }
        });
        // Local login info is cleared and the login screen opened right away, without waiting for
        // the server reply.
        CommonAppConfig.getInstance().clearLoginInfo();
        AppManager.finishActivity();
        LoginActivity.forward(2);
    }

    /**
     * 清除缓存
     */
    private void clearCache() {

        // The loading dialog is dismissed by the delayed task below, not when the clearing itself
        // ends.
        final Dialog dialog = DialogUitl.loadingDialog(getActivity(), getString(R.string.setting_clear_cache_ing));
        dialog.show();
        GlideCatchUtil.getInstance().clearImageAllCache();
        File gifFile = new File(CommonAppConfig.GIF_PATH);
        // The GIF file is deleted only when it exists and is non-empty; an empty file is left in
        // place.
        if (gifFile.exists() && gifFile.length() > 0) {
            gifFile.delete();
        }

        // Created on first use and then reused, so onDestroy can cancel any task posted through
        // it.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // After a fixed 2000 ms delay, the task closes the dialog, re-reads the cache size into
        // the row and shows the "cleared" toast.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                TextView cacheTv = mView.findViewById(R.id.cache_tv);
                cacheTv.setText(getCacheSize());
                ToastUtil.show(R.string.setting_clear_cache);
            }
        }, 2000);

    }

    private Handler mHandler;

    @Override
    public void onDestroy() {
        // A cache clear still waiting must not reach this fragment's views after it is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * 获取缓存
     */
    private String getCacheSize() {
        // The size string comes straight from GlideCatchUtil and is shown as returned.
        return GlideCatchUtil.getInstance().getCacheSize();
    }


    private TextView tvVersion;

    private void checkVersion() {
        // With no stored config there is nothing to compare against, so the tap has no visible
        // effect.
        if (baseConfig != null) {
            // A result above zero means the configured Android version is newer than the installed
            // one, so the update dialog opens; otherwise a toast says the app is current.
            if (VersionUtil.compareVersion(baseConfig.getAndriodVersion()) > 0) {//新版本
                VersionUtil.showDialog(getActivity(), baseConfig);
            } else {
                ToastUtil.show(R.string.version_latest);
            }
        }

    }

    /**
     * Listens for plain String events; only the all-read constant hides the badge, and other
     * strings or empty ones are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSysMsgAllHasRead(String event) {
        if (!TextUtils.isEmpty(event) && event.equals(Constants.SYS_MSG_ALL_HAS_READ)) {
            tvUnreadMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the whole header from one User: avatar with a default-head placeholder, name, follow
     * and fan counts, signature and unread badge.
     */
    private void showData(User user) {
        GlideImgManager.loadImage(getContext(), user.getAvatar(), R.mipmap.ic_default_head, R.mipmap.ic_default_head, mAvatar);
        mName.setText(user.getNickname());
        tvFollow.setText(String.valueOf(user.getFocusCount()));
        tvFans.setText(String.valueOf(user.getFunsCount()));
        // An empty signature leaves the text view as it was rather than clearing it.
        if (!TextUtils.isEmpty(user.getSignature())) {
            mSignatureTv.setText(user.getSignature());
        }
        // A positive count shows the badge with that number; zero or less hides it.
        if (user.getMsgCount() > 0) {
            tvUnreadMsg.setVisibility(View.VISIBLE);
            tvUnreadMsg.setText(String.valueOf(user.getMsgCount()));
        } else {
            tvUnreadMsg.setVisibility(View.GONE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfo(UpdateFieldEvent event) {
        // The cached user is redrawn at once, then getUserInfo refreshes the counts from the
        // server.
        User user = CommonAppConfig.getInstance().getUserInfo();
        showData(user);
        getUserInfo();
    }

    public void getUserInfo() {

        UserJrepository.getInstance().getUserInfo().compose(bindToLifecycle()).subscribe(new ApiJcallback<User>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(User user) {
                // Only the follow and fan counts and the badge are updated from the server;
                // avatar, name and signature keep the cached values drawn by showData.
                if (user!=null){
                    tvFollow.setText(String.valueOf(user.getFocusCount()));
                    tvFans.setText(String.valueOf(user.getFunsCount()));
                    if (user.getMsgCount() > 0) {
                        tvUnreadMsg.setVisibility(View.VISIBLE);
                        tvUnreadMsg.setText(String.valueOf(user.getMsgCount()));
                    } else {
                        tvUnreadMsg.setVisibility(View.GONE);
                    }
                }

            }


        });
    }

    /**
     * Skips drawing when no user is cached, leaving the layout's default texts and image.
     */
    public void initUserInfo() {
        User user = CommonAppConfig.getInstance().getUserInfo();
        if (user != null) {
            showData(user);
        }
    }
}
