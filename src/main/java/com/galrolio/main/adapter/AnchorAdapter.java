/*
 * Fills item_anchor rows from LiveBean entries with a circular avatar, nickname, room title and
 * anchor level. The enter button is registered as a child click, so the host reacts to it through
 * the adapter's item-child click listener rather than here.
 */
package com.galrolio.main.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.entity.LiveBean;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;

import java.util.List;

public class AnchorAdapter extends BaseQuickAdapter<LiveBean, BaseViewHolder> {
    public AnchorAdapter(@Nullable List<LiveBean> data) {
        super(R.layout.item_anchor, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, LiveBean bean) {
        GlideImgManager.loadCircleImage(mContext, bean.getAvatar(), holder.getView(R.id.iv_avatar), 1, Color.WHITE, R.mipmap.ic_default_head);
        holder.setText(R.id.tv_nickname, bean.getUser_nicename());
        holder.setText(R.id.tv_introduce, bean.getTitle());

        // String.valueOf makes the level text, so setText never treats the number as a string
        // resource id.
        holder.setText(R.id.tv_anchor_level, String.valueOf(bean.getLevel_anchor()));

        holder.addOnClickListener(R.id.btn_enter);
    }


}
