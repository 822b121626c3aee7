// Stands in for the Tencent LiteAV player's TXLivePlayer (native SDK, not served): plays no video, but checks that the stream can be reached and reports the play events.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * startPlay reaches for the stream on a worker thread (an HTTP GET for http(s) URLs, a TCP connect
 * for rtmp://, with the config's headers). A stream that answers gives PLAY_BEGIN and
 * PLAY_EVT_RCV_FIRST_I_FRAME, then a PLAY_PROGRESS every second while not paused; a VOD type ends
 * with PLAY_END after 30 s. One that does not answer gives PLAY_ERR_NET_DISCONNECT. All events
 * come on the main thread.
 */
public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;

    private static final int TICK_MS = 1000;
    /**
     * A VOD stream lasts a fixed 30 s here, whatever the file holds, where the SDK takes the
     * length from the stream; with 1000 ms ticks, PLAY_END follows the 30th PLAY_PROGRESS, at
     * 30000 ms.
     */
    private static final int VOD_DURATION_MS = 30000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXCloudVideoView playerView;
    private TXLivePlayConfig config = new TXLivePlayConfig();
    private boolean hardwareDecode;
    private int renderMode;
    private boolean mute;
    private int volume = 100;
    private int session;
    private boolean started;
    private boolean paused;
    private boolean ended;
    private boolean vod;
    private int progressMs;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!paused) {
                progressMs += TICK_MS;
                Bundle param = new Bundle();
                param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS, progressMs);
                fire(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, param);
                if (vod && progressMs >= VOD_DURATION_MS) {
                    ended = true;
                    fire(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
                    return;
                }
            }
            main.postDelayed(this, TICK_MS);
        }
    };

    /**
     * The context is ignored, and no native player is created.
     */
    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    /**
     * This setting and the render mode, mute and volume below are only stored; in this stub they
     * change nothing that is played or heard.
     */
    public void enableHardwareDecode(boolean enable) {
        hardwareDecode = enable;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /** @return 0 when started, -1 for an empty URL, -2 for an unknown play type */
    public int startPlay(final String url, int playType) {
        if (url == null || url.trim().isEmpty()) {
            return -1;
        }
        if (playType != PLAY_TYPE_LIVE_RTMP && playType != PLAY_TYPE_LIVE_FLV && playType != PLAY_TYPE_VOD_HLS && playType != PLAY_TYPE_VOD_MP4) {
            return -2;
        }
        stopPlay(true);
        final int id = session;
        final Map<String, String> headers = new HashMap<>(config.headers);
        vod = playType == PLAY_TYPE_VOD_HLS || playType == PLAY_TYPE_VOD_MP4;
        started = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean reached = reach(url.trim(), headers);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (id != session) {
                            return;
                        }
                        if (reached) {
                            fire(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
                            fire(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME, new Bundle());
                            main.postDelayed(tick, TICK_MS);
                        } else {
                            started = false;
                            fire(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, new Bundle());
                        }
                    }
                });
            }
        }, "TXLivePlayer").start();
        return 0;
    }

    /**
     * clearLastFrame is ignored because this stub draws no frames.
     */
    public int stopPlay(boolean clearLastFrame) {
        session++;
        main.removeCallbacks(tick);
        started = false;
        paused = false;
        ended = false;
        progressMs = 0;
        return 0;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (started && ended) {
            ended = false;
            main.postDelayed(tick, TICK_MS);
        }
    }

    /**
     * Only the progress count moves; for example, seek(12) sets 12000 ms, so the next
     * PLAY_PROGRESS reports 13000.
     */
    public void seek(int seconds) {
        progressMs = seconds * 1000;
    }

    /**
     * Only onPlayEvent is ever called; this stub never reports onNetStatus, which the SDK sends
     * periodically while playing.
     */
    private void fire(int event, Bundle param) {
        if (listener != null) {
            listener.onPlayEvent(event, param);
        }
    }

    private static boolean reach(String url, Map<String, String> headers) {
        try {
            URI uri = URI.create(url);
            if ("rtmp".equalsIgnoreCase(uri.getScheme())) {
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 1935 : uri.getPort()), 5000);
                }
                return true;
            }
            HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            try {
                return connection.getResponseCode() / 100 == 2;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
