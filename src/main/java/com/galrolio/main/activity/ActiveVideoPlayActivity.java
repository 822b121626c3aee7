/*
 * Plays a post's video with the Tencent live player and shows a cover image until the first frame
 * arrives. forward puts the url and thumb into the intent. initViewAndData reads them back, builds
 * the player with the shared request headers and starts playback through play, which picks the
 * player type from the URL. Player events hide the cover, loop the clip and report errors. The
 * lifecycle callbacks pause and resume the player and release it last.
 */
package com.galrolio.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.Constants;
import com.galrolio.common.utils.RouteUtil;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.base.BaseActivity;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 动态视频播放：播放 "url"，首帧前显示封面 "thumb"。
 */
@Route(path = RouteUtil.PATH_ACTIVE_VIDEO_PLAY)
public class ActiveVideoPlayActivity extends BaseActivity implements ITXLivePlayListener {
    private TXCloudVideoView mVideoView;
    private ImageView mCover;
    private TXLivePlayer mPlayer;
    private String mUrl;

    /**
     * The url goes under Constants.URL and the cover under "thumb", the same keys initViewAndData
     * reads back.
     */
    public static void forward(Context context, String url, String thumb) {
        Intent intent = new Intent(context, ActiveVideoPlayActivity.class);
        intent.putExtra(Constants.URL, url);
        intent.putExtra("thumb", thumb);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_active_video_play;
    }

    @Override
    public void initViewAndData() {
        mUrl = getIntent().getStringExtra(Constants.URL);
        mVideoView = findViewById(R.id.video_view);
        mCover = findViewById(R.id.iv_cover);
        GlideImgManager.loadImage(this, getIntent().getStringExtra("thumb"), mCover);
        // The listener and view are set on the player before play() runs at the end of this
        // method, so the first-frame event can reach onPlayEvent and hide the cover.
        mPlayer = new TXLivePlayer(this);
        mPlayer.setPlayListener(this);
        mPlayer.setPlayerView(mVideoView);
        mPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        TXLivePlayConfig config = new TXLivePlayConfig();
        // Each request for the stream carries CommonAppConfig.HEADER.
        config.setHeaders(CommonAppConfig.HEADER);
        mPlayer.setConfig(config);
        play();
    }

    private void play() {
        // With no url nothing plays, no message shows and the cover stays up.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        String url = mUrl.trim();
        // The checks run in order, so a URL containing ".m3u8" is HLS even if it also contains
        // ".mp4". For example, "a.mp4?x.flv" plays as MP4. A URL with none of the three gets -1.
        int type = url.contains(".m3u8") ? TXLivePlayer.PLAY_TYPE_VOD_HLS : url.contains(".mp4")
                ? TXLivePlayer.PLAY_TYPE_VOD_MP4 : url.contains(".flv") ? TXLivePlayer.PLAY_TYPE_LIVE_FLV : -1;
        if (type == -1) {
            ToastUtil.show(R.string.video_play_error);
            return;
        }
        mPlayer.startPlay(url, type);
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            mCover.setVisibility(View.GONE);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // At the end of the clip, seeking to 0 and resuming makes the video loop.
            mPlayer.seek(0);
            mPlayer.resume();
        } else if (event < 0) {
            ToastUtil.show(R.string.video_play_error);
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayer.resume();
    }

    @Override
    protected void onDestroy() {
        // The player is stopped and the video view released before super tears down the activity.
        mPlayer.stopPlay(true);
        mVideoView.onDestroy();
        super.onDestroy();
    }
}
