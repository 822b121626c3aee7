/*
 * A banner adapter where each page is a bare TXCloudVideoView that plays one live room's pull URL
 * as an FLV stream. Each bind stops the holder's current player, builds a new one and starts the
 * stream at once, so playback follows binding rather than page selection. stopCurrent stops the
 * player of the holder that BannerAdapter reports as current.
 */
package com.galrolio.main.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrolio.core.entity.LiveBean;
import com.galrolio.core.tools.LogUtil;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class HomeBannerAdapter extends BannerAdapter<LiveBean, HomeBannerAdapter.BannerViewHolder> {

    public HomeBannerAdapter(List<LiveBean> datas) {
        super(datas);
    }

    public void startCurrent() {
        getViewHolder();
    }

    public void stopCurrent() {
        // getViewHolder can be null before any page has been bound, and the check avoids a
        // NullPointerException then.
        if (getViewHolder() != null) {
            getViewHolder().stopVideo();
        }
    }


    @Override
    public void onBindView(BannerViewHolder holder, LiveBean data, int position, int size) {

        // A new player is created and the stream starts on every bind; the holder's old player
        // is stopped first.
        holder.stopVideo();
        holder.initPlayer();

        // The URL comes from mDatas at the bound position.
        holder.startVideo(mDatas.get(position).getPull());
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        TXCloudVideoView videoView = new TXCloudVideoView(parent.getContext());
        // The video fills the page in both directions.
        videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerViewHolder(videoView);
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        TXCloudVideoView videoView;
        TXLivePlayer livePlayer;

        public BannerViewHolder(@NonNull TXCloudVideoView videoView) {
            super(videoView);
            this.videoView = videoView;
        }

        /**
         * Replaces any earlier player on this holder, so stopVideo has to run before it.
         */
        public void initPlayer() {
            livePlayer = new TXLivePlayer(videoView.getContext());
            livePlayer.setPlayerView(videoView);
            livePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        }

        public void startVideo(String url) {
            if(livePlayer != null) {
                LogUtil.d("startPlay=" + url);
                // Every URL is started as an FLV live stream, whatever its scheme or extension.
                livePlayer.startPlay(url, TXLivePlayer.PLAY_TYPE_LIVE_FLV);
            }
        }

        public void stopVideo() {
            // Before initPlayer has run, livePlayer is null and stopping does nothing.
            if (livePlayer != null) {
                livePlayer.stopPlay(false);
            }
        }
    }
}
