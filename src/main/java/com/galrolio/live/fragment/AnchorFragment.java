/*
 * Shows the profile of the anchor behind a Live object and lets the user follow or unfollow them.
 * initViewAndData binds the follow button, then getAnchorInfo(false) fetches the anchor, and
 * showData renders it and keeps its username, fan count and follow state. A tap on the follow
 * button calls setAttention. On success that updates the state, redraws the button and refetches
 * only the fan count. After a follow it also posts a "follow_notice" event on the default
 * EventBus, which the chat page relays to the room.
 */
package com.galrolio.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.event.MessageEvent;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.common.utils.WordUtil;
import com.galrolio.core.base.BaseFragment;
import com.galrolio.core.entity.home.Live;
import com.galrolio.core.entity.live.AnchorInfo;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.live.LiveJrepository;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.live.R;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 主播主页
 */
public class AnchorFragment extends BaseFragment {

    /**
     * Follow button; its tag holds the follow state as a Boolean and stays null until showData has
     * run.
     */
    private TextView mFollow;
    private TextView leaveMsgTv;// 留言
    private Live live;
    /**
     * True when the current user follows the anchor; set from the server in showData and from the
     * requested action in setAttention.
     */
    private boolean mFollowed;
    private int fansNum;
    /**
     * Anchor username from the last full load; setAttention sends it and compares it with the
     * current user's name, so it is null before the profile loads.
     */
    private String username;

    /**
     * 获取主播信息
     */
    private void getAnchorInfo(final boolean fansOnly) {
        // When isTourist("") is true no request is made, so the views keep their layout defaults
        // and the follow button stays inert.
        if (CommonAppConfig.getInstance().isTourist("")) {
            return;
        }
        // The Live is read from the arguments on every call; newInstance puts none there, so a
        // caller must add a "live" entry or the method returns without a request.
        live = (Live) getArguments().getSerializable("live");
        if (live == null) {
            return;
        }

        LiveJrepository.getInstance().getAnchorInfo(live.getLiveId()).compose(this.bindToLifecycle()).subscribe(new ApiJcallback<AnchorInfo>() {

            @Override
            public void onError(ApiException e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onSuccess(AnchorInfo result) {
                // With fansOnly only the fan counter changes, so a follow toggle does not
                // re-render the avatar, name and the other fields.
                if (fansOnly) {
                    fansNum = result.getFunsCount();
                    ((TextView) mView.findViewById(R.id.fans)).setText(fansNum + WordUtil.getString(R.string.fans));
                } else {
                    showData(result);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void initData() {
        getAnchorInfo(false);
    }

    private void initView() {
        mFollow = mView.findViewById(R.id.follow);
        mFollow.setOnClickListener(this);
        leaveMsgTv = mView.findViewById(R.id.leave_message);
    }

    public static AnchorFragment newInstance() {
        Bundle args = new Bundle();
        AnchorFragment fragment = new AnchorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 关注或者取消关注
     */
    private void setAttention(final int follow) {
        // Following oneself is refused locally before any request; this check relies on username
        // having been loaded by showData.
        if (CommonAppConfig.getInstance().getUserInfo().getUsername().equals(username)) {
            ToastUtil.show(WordUtil.getString(com.galrolio.common.R.string.cannot_follow_self));
            return;
        }

        LiveJrepository.getInstance().setAttention(follow, username).compose(this.bindToLifecycle()).subscribe(new ApiJcallback<ResponseBody>() {

            @Override
            public void onError(ApiException e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onSuccess(ResponseBody result) {
                // The requested action, not the response body, decides the new state: 1 means
                // followed, -1 from onClick means not followed.
                mFollowed = (follow == 1);
                setFollowBtn();
                // Refetches the anchor to show the new fan count instead of adjusting fansNum
                // locally.
                getAnchorInfo(true);
                if (mFollowed) {
                    // Only a follow is announced; an unfollow posts nothing.
                    EventBus.getDefault().post(new MessageEvent("follow_notice", "", mFollowed));
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * onClick reads the tag written here to choose between follow and unfollow, so the text,
     * background and tag must change together.
     */
    private void setFollowBtn() {
        if (mFollow != null) {
            if (mFollowed) {
                mFollow.setText(WordUtil.getString(R.string.followed));
                mFollow.setBackgroundResource(R.drawable.bg_gray_radius_2);
                mFollow.setTag(true);
            } else {
                mFollow.setText(WordUtil.getString(R.string.follow));
                mFollow.setBackgroundResource(R.drawable.bg_btn_theme_radius_2);
                mFollow.setTag(false);
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_anchor;
    }

    @Override
    public void initViewAndData() {
        initView();
        initData();
    }

    /**
     * Used only by the full fetch; it fills every profile view and stores username, fansNum and
     * mFollowed for later follow actions.
     */
    private void showData(AnchorInfo anchorInfo) {
        username = anchorInfo.getUsername();
        fansNum = anchorInfo.getFunsCount();
        mFollowed = anchorInfo.isFocus();
        GlideImgManager.loadImage(getContext(), anchorInfo.getAvatar(), mView.findViewById(R.id.avatar));
        String name = anchorInfo.getNickname();
        ((TextView) mView.findViewById(R.id.name)).setText(name);
        String level = String.valueOf(anchorInfo.getLevel());
        ((TextView) mView.findViewById(R.id.level)).setText(level);
        ((TextView) mView.findViewById(R.id.id_val)).setText(String.valueOf(anchorInfo.getId()));
        ((TextView) mView.findViewById(R.id.fans)).setText(fansNum + WordUtil.getString(R.string.fans));
        String sign = anchorInfo.getSignature();
        // An empty signature leaves the sign view with its layout text.
        if (!TextUtils.isEmpty(sign)) {
            ((TextView) mView.findViewById(R.id.sign)).setText(sign);
        }
        // The leave-message line is hidden rather than left blank when the anchor has no content.
        if (!TextUtils.isEmpty(anchorInfo.getContent())) {
            leaveMsgTv.setText(anchorInfo.getContent());
        } else {
            leaveMsgTv.setVisibility(View.GONE);
        }
        ((TextView) getActivity().findViewById(R.id.follow)).setText(String.valueOf(fansNum));
        setFollowBtn();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The tag is set only once the anchor's info has loaded; a tap before that does nothing.
        if (id == R.id.follow && v.getTag() != null) {
            if ((boolean) v.getTag()) {
                // A true tag means the user follows already, so -1 unfollows; false sends 1 to
                // follow.
                setAttention(-1);
            } else {
                setAttention(1);
            }

        }
    }
}
