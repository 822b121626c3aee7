/*
 * Binds each News item to an item_news row: the title, a thumbnail with 2 dp rounded corners and
 * the default cover as fallback, and a pinned marker.
 */
package com.galrolio.main.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.entity.news.News;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;

import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<News, BaseViewHolder> {

    public NewsAdapter(@Nullable List<News> data) {
        super(R.layout.item_news, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, News item) {
        helper.setText(R.id.tv_title, item.getName());
        GlideImgManager.loadCornerImage(mContext, item.getPicture(), helper.getView(R.id.iv_thumb), R.mipmap.ic_live_cover_default, CommonUtil.dp2px(mContext, 2), true);
        // The pinned marker is visible only when getTopIs() is 1; any other value sets it GONE.
        helper.setGone(R.id.iv_set_top, item.getTopIs() == 1);
    }
}
