/*
 * Binds each reserved MatchBean to an item_reserve row: start time, league tag, anchor avatars,
 * both teams with logos, the score and a status badge. The status badge is reset to its default
 * look on every bind and then adjusted by match_state. The anchor area, and the status badge for
 * state 0, report taps through the adapter's child-click listener.
 */
package com.galrolio.main.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.entity.MatchBean;
import com.galrolio.core.tools.ColorUtils;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;

import java.util.List;

public class ReserveAdapter extends BaseQuickAdapter<MatchBean, BaseViewHolder> {

    public ReserveAdapter(List<MatchBean> datas) {
        super(R.layout.item_reserve, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchBean item) {
        helper.addOnClickListener(R.id.lin_anchor);
        helper.setText(R.id.tv_time, item.getStart_time());

        helper.setText(R.id.tv_league, item.getLeague_name());
        // Without a color string the league tag keeps its layout background; a non-empty value
        // must be parsable by Color.parseColor, e.g. "#FF5722".
        if (!TextUtils.isEmpty(item.getColor())) {
            helper.setBackgroundColor(R.id.tv_league, Color.parseColor(item.getColor()));
        }
        // Anchor avatars fill slots 1 to 5 in list order. A list of 3 loads and shows only slots 1
        // to 3. With six or more anchors, the count view is also shown.
        if (item.getLivelist() != null && item.getLivelist().size() != 0) {
            helper.setVisible(R.id.lin_anchor, true);
            helper.addOnClickListener(R.id.lin_anchor);
            int count = item.getLivelist().size();
            helper.setGone(R.id.iv_avatar1, count > 0).setGone(R.id.iv_avatar2, count > 1).setGone(R.id.iv_avatar3, count > 2)
                    .setGone(R.id.iv_avatar4, count > 3).setGone(R.id.iv_avatar5, count > 4);
            if (item.getLivelist().size() > 0)
                GlideImgManager.loadCircleImage(mContext, item.getLivelist().get(0).getAvatar(), helper.getView(R.id.iv_avatar1));
            if (item.getLivelist().size() > 1)
                GlideImgManager.loadCircleImage(mContext, item.getLivelist().get(1).getAvatar(), helper.getView(R.id.iv_avatar2));
            if (item.getLivelist().size() > 2)
                GlideImgManager.loadCircleImage(mContext, item.getLivelist().get(2).getAvatar(), helper.getView(R.id.iv_avatar3));
            if (item.getLivelist().size() > 3)
                GlideImgManager.loadCircleImage(mContext, item.getLivelist().get(3).getAvatar(), helper.getView(R.id.iv_avatar4));
            if (item.getLivelist().size() > 4)
                GlideImgManager.loadCircleImage(mContext, item.getLivelist().get(4).getAvatar(), helper.getView(R.id.iv_avatar5));
            if (item.getLivelist().size() > 5) {
                helper.setGone(R.id.tv_avatar_count,true);
            } else {
                helper.setGone(R.id.tv_avatar_count,false);
            }
        }else {
            // setVisible(false) makes the anchor area INVISIBLE rather than GONE, so the row keeps
            // its space when the list is null or empty.
            helper.setVisible(R.id.lin_anchor,false);
        }
        helper.setText(R.id.tv_home_name, item.getHome_name());
        // Team logos fall back to a blue image for the home side and a red one for the guest side.
        GlideImgManager.loadImage(mContext, item.getHome_logo(), helper.getView(R.id.iv_home_logo), R.mipmap.ic_team_logo_blue);
        helper.setText(R.id.tv_guest_name, item.getGuest_name());
        GlideImgManager.loadImage(mContext, item.getGuest_logo(), helper.getView(R.id.iv_guest_logo), R.mipmap.ic_team_logo_red);
        // With no score the view shows VS in the lighter 666666 color; a score string is shown as
        // is in the darker 333333.
        if (TextUtils.isEmpty(item.getScore())) {
            helper.setText(R.id.tv_score,"VS");
            helper.setTextColor(R.id.tv_score, ColorUtils.getColor(R.color.color_666666));
        }else {
            helper.setText(R.id.tv_score, item.getScore());
            helper.setTextColor(R.id.tv_score, ColorUtils.getColor(R.color.color_333333));
        }
        // The default badge background and text are set first, so a recycled row never keeps the
        // previous match's styling; the status name falls back to 未知 (unknown).
        helper.setBackgroundRes(R.id.tv_status,R.drawable.bg_live_state_ungoing);
        helper.setText(R.id.tv_status,TextUtils.isEmpty(item.getStatusname())?"未知":item.getStatusname());
        // State "0" turns the badge into a 取消预约 (cancel reservation) button that reports clicks.
        // State "1" only switches to the going background. Other states keep the defaults.
        if (TextUtils.equals(item.getMatch_state(),"0")){
            helper.setText(R.id.tv_status,"取消预约");
            helper.addOnClickListener(R.id.tv_status);
        }else if (TextUtils.equals(item.getMatch_state(),"1")){
            helper.setBackgroundRes(R.id.tv_status,R.drawable.bg_live_state_going);
        }
    }
}
