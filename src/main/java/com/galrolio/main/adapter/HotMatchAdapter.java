/*
 * Binds hot-match cards from MatchBean entries. Each card shows the league name, a live marker or
 * kickoff time, up to three avatars of related live rooms, both teams' names and logos, and the
 * score split into home and guest parts. Each conditional view is reset before it is set, so a
 * recycled row keeps no earlier visibility or score.
 */
package com.galrolio.main.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.entity.MatchBean;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;

import java.util.List;

public class HotMatchAdapter extends BaseQuickAdapter<MatchBean, BaseViewHolder> {
    public HotMatchAdapter(@Nullable List<MatchBean> data) {
        super(R.layout.item_hot_match, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MatchBean item) {
        holder.setText(R.id.tv_name, item.getLeague_name());

        // In BaseViewHolder, setGone(id, true) makes a view visible. State "1" shows the going
        // marker and hides the time. Any other state, including null, shows the start time
        // instead.
        if (TextUtils.equals(item.getMatch_state(), "1")) {
            holder.setGone(R.id.tv_going, true);
            holder.setGone(R.id.tv_time, false);
        } else {
            holder.setGone(R.id.tv_going, false);
            holder.setGone(R.id.tv_time, true);

            // The start time is parsed as "yyyy-MM-dd HH:mm:ss" and shown as "HH:mm", so a clock
            // part of 19:30:00 is shown as 19:30.
            holder.setText(R.id.tv_time, CommonUtil.dateToString(CommonUtil.stringToDate(item.getStart_time(), "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
        }

        // getLivelist must not be null. Avatar slots fill in order, and at most three are shown;
        // the unused ones are hidden.
        holder.setGone(R.id.iv_avatar1, false).setGone(R.id.iv_avatar2, false).setGone(R.id.iv_avatar3, false);
        if (item.getLivelist().size() > 0) {
            holder.setGone(R.id.iv_avatar1, true);
            GlideImgManager.loadCircleImage(mContext, item.getLivelist().get(0).getAvatar(), holder.getView(R.id.iv_avatar1));
        }
        if (item.getLivelist().size() > 1) {
            holder.setGone(R.id.iv_avatar2, true);
            GlideImgManager.loadCircleImage(mContext, item.getLivelist().get(1).getAvatar(), holder.getView(R.id.iv_avatar2));
        }
        if (item.getLivelist().size() > 2) {
            holder.setGone(R.id.iv_avatar3, true);
            GlideImgManager.loadCircleImage(mContext, item.getLivelist().get(2).getAvatar(), holder.getView(R.id.iv_avatar3));
        }

        holder.setText(R.id.tv_home_name, item.getHome_name());
        // Each team logo has its own fallback image, blue for the home side and red for the guest
        // side.
        GlideImgManager.loadImage(mContext, item.getHome_logo(), holder.getView(R.id.iv_home_logo), R.mipmap.ic_team_logo_blue);

        holder.setText(R.id.tv_guest_name, item.getGuest_name());
        GlideImgManager.loadImage(mContext, item.getGuest_logo(), holder.getView(R.id.iv_guest_logo), R.mipmap.ic_team_logo_red);

        // Clearing both scores first means an empty score, or one that fails the split, leaves no
        // score from an earlier bind.
        holder.setText(R.id.tv_home_score, "").setText(R.id.tv_guest_score, "");
        if (!TextUtils.isEmpty(item.getScore())) {
            // The score is split as "home-guest", e.g. "2-1" gives 2 and 1. Anything that does not
            // split into exactly two parts leaves both score texts empty.
            String[] score = item.getScore().split("-");
            if (score.length == 2) {
                holder.setText(R.id.tv_home_score, score[0]);
                holder.setText(R.id.tv_guest_score, score[1]);
            }
        }
    }
}
