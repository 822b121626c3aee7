/*
 * Shows hot anchors from Live entries as a circular avatar with the default head, plus a nickname.
 * MatchAdapter nests this adapter in a horizontal list for each match and handles its item clicks.
 */
package com.galrolio.main.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.entity.home.Live;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;

import java.util.List;

public class HomeHotAnchorAdapter extends BaseQuickAdapter<Live, BaseViewHolder> {
    public HomeHotAnchorAdapter(@Nullable List<Live> data) {
        super(R.layout.item_hot_anchor, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Live item) {
        GlideImgManager.loadCircleImage(mContext, item.getAvatar(),holder.getView(R.id.iv_avatar), R.mipmap.ic_default_head);
        holder.setText(R.id.tv_name, item.getNickname());
    }
}
