/*
 * Binds match rows with kickoff time, league, team names and logos, score, a status badge and a
 * nested horizontal list of related anchors whose items open the live audience screen. The anchor
 * area is always registered as a child click for the host. The status badge is registered only in
 * cancel mode for matches whose state is not 1. setShowCancel switches that mode, and only rows
 * bound afterwards use the new mode.
 */
package com.galrolio.main.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.entity.home.Live;
import com.galrolio.core.entity.match.Match;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.live.activity.LiveAudienceActivity;
import com.galrolio.main.R;

import java.util.List;

public class MatchAdapter extends BaseQuickAdapter<Match, BaseViewHolder> {
    /**
     * When true, matches that are not live show a cancel-reservation badge that reports clicks,
     * and it defaults to false.
     */
    boolean showCancel = false;

    public MatchAdapter(List<Match> data) {
        super(R.layout.item_match, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Match item) {
        //相关主播
        holder.addOnClickListener(R.id.lin_anchor);

        // A non-empty start time is parsed as "yyyy-MM-dd HH:mm:ss" and shown as "HH:mm", for
        // example 20:45:00 becomes 20:45. An empty or null time is set unchanged.
        if(!TextUtils.isEmpty(item.getStartTime())){
            holder.setText(R.id.tv_time, CommonUtil.dateToString(CommonUtil.stringToDate(item.getStartTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
        }else {
            holder.setText(R.id.tv_time, item.getStartTime());
        }

        holder.setText(R.id.tv_league, item.getLeagueName());

        // A null or empty anchor list hides the nested list entirely.
        if (item.getAnchorDetailList() == null || item.getAnchorDetailList().size() == 0) {
            holder.setGone(R.id.rv_anchor, false);
        } else {
            holder.setGone(R.id.rv_anchor, true);

            RecyclerView rvAnchor = holder.getView(R.id.rv_anchor);
            // The nested adapter is created once per row view and reused on rebinds. setNewData
            // swaps in the current match's anchors, so a recycled row shows only this match's
            // anchors.
            if (rvAnchor.getAdapter() == null) {
                rvAnchor.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));

                BaseQuickAdapter adapter = new HomeHotAnchorAdapter(item.getAnchorDetailList());

                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The item is read from the adapter's current data, so after setNewData a
                        // click opens the anchor now shown, not one from the list used at
                        // creation.
                        Live live = ((HomeHotAnchorAdapter) adapter).getData().get(position);
                        LiveAudienceActivity.forward(mContext, live);
                    }
                });
                rvAnchor.setAdapter(adapter);
            } else {
                ((HomeHotAnchorAdapter) rvAnchor.getAdapter()).setNewData(item.getAnchorDetailList());
            }
        }

        holder.setText(R.id.tv_home_name, item.getHomeName());
        GlideImgManager.loadImage(mContext, item.getHomeLogo(), holder.getView(R.id.iv_home_logo), R.mipmap.ic_team_logo_blue);
        holder.setText(R.id.tv_guest_name, item.getGuestName());
        GlideImgManager.loadImage(mContext, item.getGuestLogo(), holder.getView(R.id.iv_guest_logo), R.mipmap.ic_team_logo_red);

        // An empty or null score is shown as "-".
        if (TextUtils.isEmpty(item.getScore())) {
            holder.setText(R.id.tv_score, "-");
        } else {
            holder.setText(R.id.tv_score, item.getScore());
        }

        // The badge reports no clicks unless cancel mode below makes it.
        holder.getView(R.id.lin_status).setOnClickListener(null);
        holder.getView(R.id.lin_status).setClickable(false);
        // State 1 uses the going background, shows the live icon and ignores cancel mode.
        if (item.getState() == 1) {
            holder.setBackgroundRes(R.id.lin_status, R.drawable.bg_live_state_going);
            holder.setText(R.id.tv_status, item.getStatename());
            holder.setGone(R.id.iv_living, true);
        } else {
            if (showCancel) {
                holder.setBackgroundRes(R.id.lin_status, R.drawable.bg_live_state_ungoing);
                holder.setText(R.id.tv_status, "取消预约");
                holder.setGone(R.id.iv_living, false);

                holder.addOnClickListener(R.id.lin_status);
            } else {
                holder.setBackgroundRes(R.id.lin_status, R.drawable.bg_live_state_default);
                holder.setText(R.id.tv_status, item.getStatename());
                holder.setGone(R.id.iv_living, false);
            }
        }
    }

    /**
     * Only rows bound after this call use the new mode. Rows already on screen change only when
     * rebound.
     */
    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }
}
