/*
 * Binds comment rows from AnalyseInfo entries with avatar, nickname, content and creation time.
 * The default head is given for both image resource slots of the load call.
 */
package com.galrolio.main.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.entity.news.AnalyseInfo;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<AnalyseInfo, BaseViewHolder> {
    public CommentAdapter(@Nullable List<AnalyseInfo> data) {
        super(R.layout.item_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AnalyseInfo item) {
        GlideImgManager.loadImage(mContext, item.getAvatar(), R.mipmap.ic_default_head, R.mipmap.ic_default_head, holder.getView(R.id.iv_avatar));
        holder.setText(R.id.tv_nickname, item.getNickname());
        holder.setText(R.id.tv_content, item.getContent());
        // The creation time is shown as the raw string from the entry, without reformatting.
        if(!TextUtils.isEmpty(item.getCreateTime())){
            holder.setText(R.id.tv_time, item.getCreateTime());
        }else {
            holder.setText(R.id.tv_time, item.getCreateTime());
        }
    }
}
