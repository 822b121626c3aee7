/*
 * Binds SearchResult entries to the home live-room card layout: avatar and cover through Glide
 * with fallback images, nickname, an optional title, the live indicator and the online count.
 */
package com.galrolio.main.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.entity.home.SearchResult;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;

import java.util.List;

public class SearchMoreLiveAdapter extends BaseQuickAdapter<SearchResult, BaseViewHolder> {

    public SearchMoreLiveAdapter(@Nullable List<SearchResult> data) {
        super(R.layout.item_main_home_live, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResult item) {
        GlideImgManager.loadImage(mContext, item.getAvatar(), R.mipmap.ic_default_head, R.mipmap.ic_default_head, helper.getView(R.id.avatar));
        GlideImgManager.loadImage(mContext, item.getPicture(), R.mipmap.img_load_erro, R.mipmap.ic_live_cover_default, helper.getView(R.id.cover));
        helper.setText(R.id.name, item.getNickname());
        // An empty or null title removes the title view (GONE) so the card collapses; otherwise
        // the view is shown with the text.
        if (TextUtils.isEmpty(item.getTitle())) {
            helper.setGone(R.id.title, false);
        } else {

            helper.setGone(R.id.title, true);
            helper.setText(R.id.title, item.getTitle());
        }
        // The live indicator is shown only for state 1 (Live: 1 live, other replay).
        if (item.getState() != 1) {
            helper.setGone(R.id.lin_going, false);
        } else {
            helper.setGone(R.id.lin_going, true);
        }
        // The online total goes through String.valueOf because BaseViewHolder.setText with an int
        // is read as a string resource id.
        helper.setText(R.id.num, String.valueOf(item.getOnlineTotal()));
    }
}
