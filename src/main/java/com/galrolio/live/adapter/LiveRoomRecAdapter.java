/*
 * Binds recommended live rooms as cards that are sized for the screen orientation of the hosting
 * LiveAudienceActivity. Each card gets its cover, circular avatar, title, host name and online
 * count.
 */
package com.galrolio.live.adapter;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.common.utils.DpUtil;
import com.galrolio.core.entity.home.Live;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.live.R;
import com.galrolio.live.activity.LiveAudienceActivity;

import java.util.List;

public class LiveRoomRecAdapter extends BaseQuickAdapter<Live, BaseViewHolder> {

    public LiveRoomRecAdapter(@Nullable List<Live> data) {
        super(R.layout.item_live_room_rec, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Live item) {
        int width=0;
        // mContext must be a LiveAudienceActivity or this cast throws. Portrait fits two cards
        // across the width, and landscape fits three cards over the height. For example, a 1080 px
        // width at density 3 gives (1080 − 210) / 2 = 435 px.
        if (((LiveAudienceActivity) mContext).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            width=(((LiveAudienceActivity) mContext).screenWidth-DpUtil.dp2px(70))/2;
        } else{
            width=(((LiveAudienceActivity) mContext).screenHeight-DpUtil.dp2px(100))/3;
        }
        ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
        params.width = width;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The size is set on every bind, so a recycled card takes the width for the current
        // orientation.
        helper.itemView.requestLayout();

        GlideImgManager.loadImage(mContext,item.getPicture(),R.mipmap.img_load_erro,R.mipmap.ic_live_cover_default, helper.getView(R.id.cover));

        GlideImgManager.loadCircleImage(mContext,item.getAvatar(), helper.getView(R.id.avatar),1,Color.WHITE);
        helper.setText(R.id.title,item.getTitle());
        helper.setText(R.id.name,item.getNickname());
        // The count is turned into a String because an int passed to setText would be read as a
        // resource id.
        helper.setText(R.id.num,String.valueOf(item.getOnlineTotal()));
    }

}
