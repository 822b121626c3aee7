/*
 * Plays a live stream preview inside a banner page, with a cover image shown until the first video
 * frame arrives. The Live item comes in through the arguments; initViewAndData reads it, fills the
 * title, online count and cover, creates a fresh TXLivePlayer bound to the video view, and makes
 * the whole page open the live room on tap. Playback starts in onResume when the parent fragment
 * is not hidden and stops in onPause, and onDestroyView releases the player and the video view.
 * play picks the stream type from the form of the URL before starting.
 */
package com.galrolio.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.base.BaseFragment;
import com.galrolio.core.entity.home.Live;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.live.activity.LiveAudienceActivity;
import com.galrolio.main.R;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class VideoBannerFragment extends BaseFragment implements ITXLivePlayListener {

    TXCloudVideoView videoView;
    ImageView coverView;
    TextView nameView;
    TextView numView;
    /**
     * Null before initViewAndData and after onDestroyView; startPlay and stopPlay both check it.
     */
    TXLivePlayer player;
    Live live;


    /**
     * Fades over 500 ms rather than hiding at once, so the first frame shows through the fading
     * cover.
     */
    private void hideCover(){
        if(coverView !=null)
            coverView.animate().alpha(0f).setDuration(500).start();
    }

    private void initVideo() {
        player = new TXLivePlayer(getActivity());
        player.setPlayListener(this);
        player.setPlayerView(videoView);
        // Software decoding, with a cache time that adapts between 1 and 5 seconds; stream
        // requests carry the app's common headers.
        player.enableHardwareDecode(false);
        player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        TXLivePlayConfig config = new TXLivePlayConfig();
        config.setAutoAdjustCacheTime(true);
        config.setMaxAutoAdjustCacheTime(5.0f);
        config.setMinAutoAdjustCacheTime(1.0f);
        config.setHeaders(CommonAppConfig.HEADER);
        player.setConfig(config);
    }

    public static VideoBannerFragment newInstance(Live live) {
        Bundle args = new Bundle();
        // The Live object travels as a Serializable argument, so it is restored when the fragment
        // is recreated.
        args.putSerializable("live",live);
        VideoBannerFragment fragment = new VideoBannerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayout() {
        return R.layout.fragment_video_banner;
    }

    @Override
    public void initViewAndData() {
        live=(Live)getArguments().getSerializable("live");
        videoView = getView().findViewById(R.id.video_view);
        nameView = getView().findViewById(R.id.tv_name);
        numView = getView().findViewById(R.id.tv_num);
        coverView = getView().findViewById(R.id.iv_cover);
        initVideo();
        if(live !=null){
            nameView.setText(live.getTitle());
            numView.setText(String.valueOf(live.getOnlineTotal()));
            setCover(live.getPicture());
            getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LiveAudienceActivity.forward(getActivity(),live);
                }
            });
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the stream but keeps the player, so the next onResume can start it again.
        stopPlay();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view gets a new player in initViewAndData, so this one is released with its view.
        if (player != null) {
            player.stopPlay(true);
            player.setPlayListener(null);
            player = null;
        }
        if (videoView != null) {
            videoView.onDestroy();
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        switch (event) {
            // The first I-frame means a picture is ready, so the cover fades out.
            case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                hideCover();
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts playback only while the parent fragment is not hidden.
        if(!getParentFragment().isHidden()){
            startPlay();
        }
    }

    public void play(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) return;
        playUrl = playUrl.trim();
        try {
            int playType;
            if (playUrl.startsWith("rtmp://")) {
                playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
            } else if (playUrl.contains(".flv")) {
                playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
            } else if (playUrl.contains(".m3u8")) {
                playType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
            } else if (playUrl.contains(".mp4")) {
                playType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
            } else {
                playType = -1;
            }
            // An unrecognized URL shows an error toast and starts nothing.
            if (playType == -1) {
                ToastUtil.show(R.string.live_play_error_2);
                return;
            }
            player.startPlay(playUrl, playType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCover(String coverUrl) {
        if (coverView != null) {
            GlideImgManager.loadImage(getActivity(), coverUrl,R.mipmap.img_load_erro,R.mipmap.ic_live_cover_default, coverView);
        }
    }


    public void startPlay() {
        // A live item without a URL leaves only the cover showing.
        if (player != null && live != null && !TextUtils.isEmpty(live.getUrl())) {
            play(live.getUrl());
        }
    }

    public void stopPlay() {
        if (player != null) {
            player.stopPlay(false);
        }
    }

}
