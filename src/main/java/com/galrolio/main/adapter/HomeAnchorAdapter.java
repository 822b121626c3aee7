/*
 * Shows anchors from Live entries in item_home_anchor rows as an avatar, using the default head
 * for both image resource slots, and a nickname. No click handling is registered here.
 */
package com.galrolio.main.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.entity.home.Live;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;

import java.util.List;

public class HomeAnchorAdapter extends BaseQuickAdapter<Live, BaseViewHolder> {
    public HomeAnchorAdapter(@Nullable List<Live> data) {
        super(R.layout.item_home_anchor, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Live item) {
        GlideImgManager.loadImage(mContext, item.getAvatar(), R.mipmap.ic_default_head, R.mipmap.ic_default_head, holder.getView(R.id.iv_avatar));
        holder.setText(R.id.tv_name, item.getNickname());
    }
}
