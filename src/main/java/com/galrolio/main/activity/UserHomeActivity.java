/*
 * Shows another user's profile header and follow button, with an ActiveHomeFragment below holding
 * that user's posts. The target user comes from the intent in one of three ways: a bare "toUid"
 * string, a Fans item or a SearchResult item. The blocks run in that order and overwrite toUid, so
 * a SearchResult wins over a Fans item. setUserInfo fills the header from whichever object is
 * present, and setFollowBtn mirrors mFollowed in the button text and in a Boolean tag. A tap on
 * the follow area reads that tag to send follow (1) or unfollow (-1) by username, then updates the
 * flag and posts a FollowEvent.
 */
package com.galrolio.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.event.FollowEvent;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.common.utils.WordUtil;
import com.galrolio.core.base.BaseActivity;
import com.galrolio.core.entity.home.SearchResult;
import com.galrolio.core.entity.login.User;
import com.galrolio.core.entity.user.Fans;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.live.LiveJrepository;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;
import com.galrolio.main.fragment.ActiveHomeFragment;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户个人主页，动态列表
 */
@Route(path = "/app/UserHomeActivity")
public class UserHomeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvNickName;
    private TextView tvIdentity;
    private TextView tvFollow;
    private TextView tvFans;

    private TextView mTvFollow;

    /**
     * Drives setFollowBtn; it is set from the intent item and again after each successful follow
     * request.
     */
    private boolean mFollowed;
    /**
     * Stays "0" when the intent gives no user; it is passed to the fragment and parsed as an int
     * for FollowEvent.
     */
    private String toUid = "0";
    private Fans fans;
    private SearchResult searchResult;//搜索列表点击进来的
    private ImageView ivAvatar;
    /**
     * Row index from the calling list, echoed back in FollowEvent; 0 when the intent has none.
     */
    private int position = 0;
    /**
     * Stays empty on the bare toUid route, which makes setAttention return without a request.
     */
    private String username = "";

    /**
     * 搜索点击进来的
     */
    public static void forward(Context context, SearchResult searchResult, int position) {
        // Both overloads share the "adapter_item_position" key but use different keys for the
        // item, and initViewAndData tells them apart by that key.
        Intent intent = new Intent(context, UserHomeActivity.class);
        intent.putExtra("search_result_info", searchResult);
        intent.putExtra("adapter_item_position", position);
        context.startActivity(intent);
    }

    /**
     * 粉丝列表点击进来
     */
    public static void forward(Context context, Fans fans, int position) {
        Intent intent = new Intent(context, UserHomeActivity.class);
        intent.putExtra("fans_info", fans);
        intent.putExtra("adapter_item_position", position);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_user_home;
    }

    public void findViewById() {
        ivAvatar = findViewById(R.id.iv_avatar);
        tvNickName = findViewById(R.id.tv_nickname);
        tvIdentity = findViewById(R.id.tv_identity);
        tvFollow = findViewById(R.id.tv_follow);
        tvFans = findViewById(R.id.tv_fans);
        mTvFollow = findViewById(R.id.tv_add_follow);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.lin_add_follow).setOnClickListener(this);
    }

    @Override
    public void initViewAndData() {
        setStatusbar(R.color.color_1A1A1A,false);
        // Views must be bound before setUserInfo writes to them.
        findViewById();
        Intent intent = getIntent();
        if (intent != null) {
            //公共字段
            if (intent.hasExtra("adapter_item_position")) {
                position = intent.getIntExtra("adapter_item_position", 0);
            }
            //路由进来（RouteUtil.forwardUserHome）
            if (intent.hasExtra("toUid")) {
                toUid = intent.getStringExtra("toUid");
            }
            //粉丝列表进来
            if (intent.hasExtra("fans_info")) {
                fans = (Fans) intent.getSerializableExtra("fans_info");
                if (fans != null) {
                    toUid = fans.getId();
                    mFollowed = fans.isFocus();
                    username = fans.getUsername();
                }
            }
            //搜索列表进来
            if (intent.hasExtra("search_result_info")) {
                searchResult = (SearchResult) intent.getSerializableExtra("search_result_info");
                if (searchResult != null) {
                    toUid = searchResult.getAnchorId();
                    mFollowed = searchResult.isFocus();
                    username = searchResult.getUsername();
                }
            }
        }
        // Runs after all intent fields are read, so the header shows the final toUid and follow
        // state.
        setUserInfo();
        // The fragment is built with the final toUid, so it loads the same user the header shows.
        ActiveHomeFragment fragment = ActiveHomeFragment.newInstance(toUid);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_active, fragment).commit();
    }

    // 用户点击关注按钮
    private void setAttention(final int type) {
        User user = CommonAppConfig.getInstance().getUserInfo();
        // With no logged-in user or no target username, the tap does nothing.
        if (user==null || TextUtils.isEmpty(username)){
            return;
        }
        // Following yourself is refused locally with a toast before any request is sent.
        if (user.getUsername().equals(username)) {
            ToastUtil.show(WordUtil.getString(R.string.cannot_follow_self));
            return;
        }
        LiveJrepository.getInstance().setAttention(type,username)
                //管理生命周期，防止内存溢出
                .compose(UserHomeActivity.this.<ResponseBody>bindToLifecycle())
                .subscribe(new ApiJcallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody bean) {
                        // Type 1 means the user is now followed; -1 means not followed.
                        mFollowed = type == 1;
                        setFollowBtn();
                        // The event carries the numeric user id, the action type and the list
                        // position handed in at start.
                        EventBus.getDefault().post(new FollowEvent(Integer.parseInt(toUid), type, position));
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    public void setUserInfo() {
        // The id text defaults to toUid, and the Fans or SearchResult blocks below replace it with
        // that object's id.
        tvIdentity.setText(toUid);
        if (fans != null) {
            GlideImgManager.loadImage(this, fans.getAvatar(), R.mipmap.ic_default_head,
                    R.mipmap.ic_default_head, ivAvatar);
            tvNickName.setText(fans.getNickname());
            tvIdentity.setText(fans.getId());
            tvFollow.setText(String.valueOf(fans.getFocusCount()));
            tvFans.setText(String.valueOf(fans.getFunsCount()));
        }
        if (searchResult != null) {
            GlideImgManager.loadImage(this, searchResult.getAvatar(), R.mipmap.ic_default_head,
                    R.mipmap.ic_default_head, ivAvatar);
            tvNickName.setText(searchResult.getNickname());
            tvIdentity.setText(searchResult.getAnchorId());
            tvFollow.setText(String.valueOf(searchResult.getFocusCount()));
            tvFans.setText(String.valueOf(searchResult.getFunsCount()));

        }
        // Runs even when no object was passed, so the button still gets a text and a tag (not
        // followed).
        setFollowBtn();
    }

    private void setFollowBtn() {
        if (mTvFollow != null) {
            if (mFollowed) {
                mTvFollow.setText(WordUtil.getString(R.string.followed));
                // Setting the tag on every call makes sure onClick always finds a Boolean to cast.
                mTvFollow.setTag(true);
            } else {
                mTvFollow.setText(WordUtil.getString(R.string.follow));
                mTvFollow.setTag(false);
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.lin_add_follow) {
            if (mTvFollow != null) {
                // A true tag means the user is already followed, so the tap sends unfollow (-1);
                // otherwise it sends follow (1).
                if ((boolean) mTvFollow.getTag()) {//已关注
                    setAttention(-1);
                } else {
                    setAttention(1);
                }
            }
        }
    }

}
