/*
 * Lists followed anchors from Fans entries with a circular avatar, nickname, a labeled fans count
 * and signature. The cancel-follow button is registered as a child click, so the host decides what
 * cancelling does.
 */
package com.galrolio.main.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.entity.user.Fans;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;

import java.util.List;

public class FollowAnchorAdapter extends BaseQuickAdapter<Fans, BaseViewHolder> {
    public FollowAnchorAdapter(@Nullable List<Fans> data) {
        super(R.layout.item_follow_anchor, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Fans bean) {
        GlideImgManager.loadCircleImage(mContext, bean.getAvatar(), holder.getView(R.id.iv_avatar), R.mipmap.ic_default_head);
        holder.setText(R.id.tv_nickname, bean.getNickname());
        // The count is appended to a fixed label, so it is shown as text.
        holder.setText(R.id.tv_fans_count, "粉丝数:" + bean.getFunsCount());
        holder.setText(R.id.tv_introduce, bean.getSignature());

        holder.addOnClickListener(R.id.btn_cancel_follow);
    }


}
