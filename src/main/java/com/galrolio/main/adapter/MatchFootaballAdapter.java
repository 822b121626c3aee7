/*
 * Renders football matches, one row per MatchFootaball, through BaseQuickAdapter's convert
 * callback. Each bind tints the league tag with the item's color and shortens the match time to
 * hours and minutes. The middle block shows a not-started badge for state 2, and half/corner
 * figures with the current minute for any other state. The first anchor's avatar, the yellow-card
 * badges and the split score appear only when their data is present. The anchor area and avatar
 * report taps through the child-click listener.
 */
package com.galrolio.main.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.entity.match.MatchFootaball;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;

import java.util.List;

public class MatchFootaballAdapter extends BaseQuickAdapter<MatchFootaball, BaseViewHolder> {

    public MatchFootaballAdapter(List<MatchFootaball> datas) {
        super(R.layout.item_match_football, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchFootaball item) {
        // Registered on every bind, so the host's child-click listener fires for the anchor area
        // whatever the row's data.
        helper.addOnClickListener(R.id.lin_anchor);
        TextView tvLeague = helper.getView(R.id.tv_league);
        tvLeague.setText(item.getLeagueName());
        // The league label's background is wrapped, mutated so the tint stays on this row's
        // drawable, and tinted with the item's color.
        // Color.parseColor throws on a null or unparsable string, so getColor must always hold a
        // value such as "#RRGGBB".
        Drawable mDrawable = DrawableCompat.wrap(tvLeague.getBackground().mutate());
        DrawableCompat.setTint(mDrawable, Color.parseColor(item.getColor()));
        tvLeague.setBackground(mDrawable);
        // An empty time clears the view; otherwise a value in yyyy-MM-dd HH:mm:ss form is parsed
        // and reformatted, so one ending in 19:30:00 shows 19:30.
        if (TextUtils.isEmpty(item.getMatchTime())) {
            helper.setText(R.id.tv_time, null);
        } else {
            helper.setText(R.id.tv_time, CommonUtil.dateToString(CommonUtil.stringToDate(item.getMatchTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
        }
        // State 2 empties both score lines and shows the grey 未 badge; any other state shows e.g.
        // 半：1-0 and 角：4-3, with the minute as 67'.
        if (item.getState() == 2) {
            helper.setText(R.id.tv_half_score, null);
            helper.setText(R.id.tv_corn_score, null);
            helper.setBackgroundRes(R.id.tv_match_time, R.drawable.bg_match_time_gray);
            helper.setText(R.id.tv_match_time, "未");
        } else {
            helper.setText(R.id.tv_half_score, "半：" + item.getHomeHalfCorner() + "-" + item.getGuestHalfCorner());
            helper.setText(R.id.tv_corn_score, "角：" + item.getHomeCorner() + "-" + item.getGuestCorner());
            helper.setBackgroundRes(R.id.tv_match_time, R.drawable.bg_match_time);
            helper.setText(R.id.tv_match_time, item.getTimePoint() + "'");
        }
        // Only the first anchor of a non-empty list is shown. A null or empty list sets the avatar
        // GONE, so a recycled row drops an earlier avatar.
        if (item.getAnchorList() != null && item.getAnchorList().size() != 0) {
            helper.addOnClickListener(R.id.iv_avatar);
            helper.setGone(R.id.iv_avatar,true);
            GlideImgManager.loadCircleImage(mContext, item.getAnchorList().get(0).getAvatar(), helper.getView(R.id.iv_avatar));
        }else {
            helper.setGone(R.id.iv_avatar,false);
        }
        helper.setText(R.id.tv_home_name, item.getHomeName());
        helper.setText(R.id.tv_guest_name, item.getGuestName());
        // Each yellow-card badge appears only for a count above zero and is set GONE otherwise.
        if (item.getHomeYellow() > 0) {
            helper.setGone(R.id.tv_home_yellow, true);
            helper.setText(R.id.tv_home_yellow, String.valueOf(item.getHomeYellow()));
        } else {
            helper.setGone(R.id.tv_home_yellow, false);
        }
        if (item.getGuestYellow() > 0) {
            helper.setGone(R.id.tv_guest_yellow, true);
            helper.setText(R.id.tv_guest_yellow, String.valueOf(item.getGuestYellow()));
        } else {
            helper.setGone(R.id.tv_guest_yellow, false);
        }

        if (TextUtils.isEmpty(item.getScore())) {
            helper.setText(R.id.tv_home_score, "-");
            helper.setText(R.id.tv_guest_score, "-");
        } else {
            // A score such as "2-1" splits into home "2" and guest "1"; a value without exactly
            // one hyphen sets neither view here.
            String[] scoreArr = item.getScore().split("-");
            if (scoreArr.length == 2) {
                helper.setText(R.id.tv_home_score, scoreArr[0]);
                helper.setText(R.id.tv_guest_score, scoreArr[1]);
            }
        }
    }
}
