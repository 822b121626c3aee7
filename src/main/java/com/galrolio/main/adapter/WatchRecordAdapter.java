/*
 * Shows each watched room with the home page's live card layout: cover, host avatar, title,
 * nickname and online count.
 */
package com.galrolio.main.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.entity.user.WatchRecord;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;

import java.util.List;

/**
 * 观看记录: a watched room as a home live card (cover, avatar, title, nickname, online count).
 */
public class WatchRecordAdapter extends BaseQuickAdapter<WatchRecord, BaseViewHolder> {

    public WatchRecordAdapter(@Nullable List<WatchRecord> data) {
        super(R.layout.item_main_home_live, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WatchRecord live) {
        // Both the cover and the avatar load with fallback images from mipmap.
        GlideImgManager.loadImage(mContext, live.getPicture(), R.mipmap.img_load_erro, R.mipmap.ic_live_cover_default, holder.getView(R.id.cover));
        GlideImgManager.loadImage(mContext, live.getAvatar(), holder.getView(R.id.avatar), R.mipmap.ic_default_head);
        holder.setText(R.id.title, live.getTitle());
        holder.setText(R.id.name, live.getNickname());
        // The count is turned into text first, because setText with a bare int would be read as a
        // string resource id.
        holder.setText(R.id.num, String.valueOf(live.getOnlineTotal()));
    }
}
