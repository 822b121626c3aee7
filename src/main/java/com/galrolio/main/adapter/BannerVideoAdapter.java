/*
 * Shows live rooms as banner pages built from fragment_video_banner, each with a cover image,
 * title and viewer count, and can play the room's pull stream inside the page. onBindView binds
 * only data. The host calls startPlay on a holder to create a Tencent live player and start the
 * stream, and stopPlay to halt it. The first received video frame fades the cover out over 500 ms.
 * The play type is chosen from the URL's scheme or file extension.
 */
package com.galrolio.main.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.entity.LiveBean;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class BannerVideoAdapter extends BannerAdapter<LiveBean, BannerVideoAdapter.ViewHolder> {

    private Context context;

    public BannerVideoAdapter(Context mContext, List<LiveBean> datas) {
        super(datas);
        this.context = mContext;
    }

    @Override
    public void onBindView(ViewHolder holder, LiveBean data, int position, int size) {
        holder.setData(data);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(BannerUtils.getView(parent, R.layout.fragment_video_banner));
    }

    /**
     * Holds one page's views and its player; liveBean is set by setData and read by startPlay.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout linBottom;
        public ImageView ivCover;
        public TextView tvName;
        public TextView tvNum;

        public TXCloudVideoView videoView;
        public TXLivePlayer livePlayer;

        public LiveBean liveBean;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            videoView = itemView.findViewById(R.id.video_view);
            tvName = itemView.findViewById(R.id.tv_name);
            tvNum = itemView.findViewById(R.id.tv_num);

            ivCover = itemView.findViewById(R.id.iv_cover);

        }

        private void hideCover() {
            if (ivCover != null) {
                ivCover.animate().alpha(0.0f).setDuration(500).start();
            }
        }

        /**
         * Each call builds a new TXLivePlayer and replaces livePlayer, attaching it to this page's
         * video view. The previous player is not stopped here, so stopPlay comes before a repeated
         * startPlay.
         */
        private void initVideo() {
            livePlayer = new TXLivePlayer(context);
            livePlayer.setPlayListener(new ITXLivePlayListener() {
                @Override
                public void onPlayEvent(int i, Bundle bundle) {
                    // The cover stays fully visible until the first I-frame arrives, so the page
                    // never shows an empty video surface.
                    if (i == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {//第一帧开始播放
                        hideCover();
                    }
                }

                @Override
                public void onNetStatus(Bundle bundle) { //视频网络有关的数据

                }
            });
            livePlayer.setPlayerView(videoView);
            livePlayer.enableHardwareDecode(false);
            livePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);

            // Cache time adjusts automatically between 1 and 5 seconds, and every request carries
            // CommonAppConfig.HEADER.
            TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();
            mPlayConfig.setAutoAdjustCacheTime(true);
            mPlayConfig.setMaxAutoAdjustCacheTime(5.0f);
            mPlayConfig.setMinAutoAdjustCacheTime(1.0f);
            mPlayConfig.setHeaders(CommonAppConfig.HEADER);
            livePlayer.setConfig(mPlayConfig);
            livePlayer.enableHardwareDecode(true);
        }

        /**
         * An empty or null URL returns without any message. Exceptions thrown while starting
         * playback are printed and swallowed.
         */
        private void play(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            url = url.trim();
            try {
                int playType = -1;
                if (url.startsWith("rtmp://")) {//rtmp
                    playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
                } else if (url.contains(".flv")) {
                    playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
                } else if (url.contains(".m3u8")) {
                    playType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
                } else if (url.contains(".mp4")) {
                    playType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
                }
                // A URL that matches none of the four kinds shows an error toast and does not
                // start playback.
                if (playType == -1) {
                    ToastUtil.show(R.string.live_play_error_2);
                    return;
                }
                livePlayer.startPlay(url, playType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Binds only the cover, shown again in full, and text; playback starts separately through
         * startPlay.
         */
        public void setData(LiveBean data) {
            this.liveBean = data;
            ivCover.animate().cancel();
            ivCover.setAlpha(1.0f);
            GlideImgManager.loadImage(context, data.getAvatar_thumb(), R.mipmap.img_load_erro, R.mipmap.ic_live_cover_default, ivCover);
            tvName.setText(data.getTitle());
            tvNum.setText(data.getNums());
        }

        /**
         * setData must have run first, because liveBean supplies the pull URL.
         */
        public void startPlay() {
            initVideo();
            if (livePlayer != null) {
                play(liveBean.getPull());
            }
        }

        /**
         * Detaching the view after stopping frees it for the next bind. The cover stays faded
         * until setData restores its alpha.
         */
        public void stopPlay() {
            if (livePlayer != null) {
                livePlayer.stopPlay(false);
                livePlayer.setPlayerView(null);
            }
        }
    }

}
