/*
 * Binds each Live entry to an item_match_anchor row: a circular avatar with the default head as
 * fallback, nickname, fan count and signature. Taps on the enter button reach the host through the
 * adapter's child-click listener.
 */
package com.galrolio.main.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.entity.home.Live;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;

import java.util.List;

public class MatchAnchorAdapter extends BaseQuickAdapter<Live, BaseViewHolder> {

    public MatchAnchorAdapter(@Nullable List<Live> data) {
        super(R.layout.item_match_anchor, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Live item) {
        GlideImgManager.loadCircleImage(mContext, item.getAvatar(), helper.getView(R.id.iv_avatar), R.mipmap.ic_default_head);
        helper.setText(R.id.tv_nickname, item.getNickname());
        // Fan count is shown after the label 粉丝数 (fan count), e.g. 120 gives 粉丝数:120.
        helper.setText(R.id.tv_fans_count, "粉丝数:"+item.getFunsCount());
        helper.setText(R.id.tv_introduce, item.getSignature());
        helper.addOnClickListener(R.id.btn_enter);
    }
}
