/*
 * Lists users for the follow and fan screens; each row shows an avatar, name, signature, sex icon
 * and a follow toggle. convert binds a row and hides the toggle when mFrom is 2 or the row is the
 * signed-in user. Otherwise a tap calls setAttent, which follows or unfollows through
 * LiveJrepository. The adapter does not change the item itself. On success it posts a FollowEvent
 * with the user id, the action and the row position for others to apply.
 */
package com.galrolio.main.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.custom.MyRadioButton;
import com.galrolio.common.event.FollowEvent;
import com.galrolio.common.utils.CommonIconUtil;
import com.galrolio.common.utils.WordUtil;
import com.galrolio.core.entity.user.Fans;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.live.LiveJrepository;
import com.galrolio.core.tools.ToastUtils;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * 关注/粉丝列表: a user row with a follow toggle (hidden on the signed-in user's own row, and on
 * every row when from is 2). The new state comes back through FollowEvent.
 */
public class UserFansFollowAdapter extends BaseQuickAdapter<Fans, BaseViewHolder> {

    private final int mFrom;
    private final String mFollow;
    private final String mFollowing;

    public UserFansFollowAdapter(@Nullable List<Fans> data, int from) {
        super(R.layout.item_search, data);
        mFrom = from;
        // Both labels are read once here, not once per row.
        mFollow = WordUtil.getString(R.string.follow);
        mFollowing = WordUtil.getString(R.string.followed);
    }

    @Override
    protected void convert(BaseViewHolder helper, Fans item) {
        GlideImgManager.loadImage(mContext, item.getAvatar(), R.mipmap.ic_default_head, R.mipmap.ic_default_head, helper.getView(R.id.avatar));
        helper.setText(R.id.name, item.getNickname());
        helper.setText(R.id.sign, item.getSignature());
        helper.setImageResource(R.id.sex, CommonIconUtil.getSexIcon(item.getSex()));
        MyRadioButton btnFollow = helper.getView(R.id.btn_follow);
        // INVISIBLE keeps the button's space, so these rows keep the same layout as the others.
        if (mFrom == 2 || TextUtils.equals(item.getId(), CommonAppConfig.getInstance().getUid())) {
            btnFollow.setVisibility(View.INVISIBLE);
            return;
        }
        btnFollow.setVisibility(View.VISIBLE);
        // Both the toggle state and its label follow isFocus, so a followed user shows the
        // "followed" text.
        btnFollow.doChecked(item.isFocus());
        btnFollow.setText(item.isFocus() ? mFollowing : mFollow);
        btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than at bind time, so it is the
                // row's current place after inserts or removals.
                setAttent(item, helper.getLayoutPosition());
            }
        });
    }

    /**
     * 关注(1)或取消关注(-1)
     */
    private void setAttent(final Fans item, final int position) {
        // A followed user is unfollowed with -1; anyone else is followed with 1.
        final int type = item.isFocus() ? -1 : 1;
        // The adapter's context must be an RxAppCompatActivity for this cast, and the request is
        // tied to that activity's lifecycle. The request names the user by username, while the
        // event carries the id.
        LiveJrepository.getInstance().setAttention(type, item.getUsername()).compose(((RxAppCompatActivity) mContext).<ResponseBody>bindToLifecycle())
                .subscribe(new ApiJcallback<ResponseBody>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // The event carries the numeric user id, the action sent and the tapped
                        // position. Integer.parseInt throws unless the id is a plain decimal
                        // integer.
                        EventBus.getDefault().post(new FollowEvent(Integer.parseInt(item.getId()), type, position));
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
