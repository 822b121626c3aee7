/*
 * Binds each activity entry to an item_activity row, so the entry's status code picks the tag's
 * background image and label, and the entry's image URL is loaded into the cover. BaseQuickAdapter
 * calls convert once for each row it binds.
 */
package com.galrolio.main.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.entity.ActivtiyBean;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;

import java.util.List;

public class ActivityAdapter extends BaseQuickAdapter<ActivtiyBean, BaseViewHolder> {
    public ActivityAdapter(@Nullable List<ActivtiyBean> data) {
        super(R.layout.item_activity, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ActivtiyBean bean) {
        // Only the status strings "1" to "4" set the tag. Any other status leaves the tag's
        // background and text as the recycled row last had them. A null status throws a
        // NullPointerException, because a switch on a String dereferences it.
        switch (bean.getStatus()){
            case "1":
                holder.setBackgroundRes(R.id.iv_tag, R.mipmap.bg_activity_1);
                holder.setText(R.id.iv_tag, "最新");
                break;
            case "2":
                holder.setBackgroundRes(R.id.iv_tag, R.mipmap.bg_activity_2);
                holder.setText(R.id.iv_tag, "新人");
                break;
            case "3":
                holder.setBackgroundRes(R.id.iv_tag, R.mipmap.bg_activity_3);
                holder.setText(R.id.iv_tag, "限时");
                break;
            case "4":
                holder.setBackgroundRes(R.id.iv_tag, R.mipmap.bg_activity_4);
                holder.setText(R.id.iv_tag, "日常");
                break;
        }
        // The cover is loaded for every row, whatever the status, with the shared GlideImgManager
        // helper applying rounded corners.
        GlideImgManager.loadCornerImage(mContext, bean.getUrl(), holder.getView(R.id.iv_cover),2, true);
    }
}
