/*
 * Binds home live-room cards from Live entries with cover picture, anchor avatar, title, nickname
 * and online total.
 */
package com.galrolio.main.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.entity.home.Live;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;

import java.util.List;

public class MainHomeLiveAdapter extends BaseQuickAdapter<Live, BaseViewHolder> {
    public MainHomeLiveAdapter(@Nullable List<Live> data) {
        super(R.layout.item_main_home_live, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Live live) {
        GlideImgManager.loadImage(mContext,live.getPicture(),R.mipmap.img_load_erro,R.mipmap.ic_live_cover_default,holder.getView(R.id.cover));
        GlideImgManager.loadImage(mContext,live.getAvatar(),holder.getView(R.id.avatar),R.mipmap.ic_default_head);
        holder.setText(R.id.title,live.getTitle());
        holder.setText(R.id.name,live.getNickname());
        // String.valueOf turns the online total into text, so setText shows the number itself.
        holder.setText(R.id.num,String.valueOf(live.getOnlineTotal()));
    }
}
