// Stand-in for the Tencent LiteAV SDK (not served): a live stream player with no decoder or network.
// It keeps the play state and URL and reports the connect / begin events to its listener on the main
// thread, as the SDK does once a stream starts.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_LIVE_RTMP_ACC = 5;

    public interface ITXAudioVolumeEvaluationListener {
        void onAudioVolumeEvaluationNotify(int volume);
    }

    public interface ITXSnapshotListener {
        void onSnapshot(android.graphics.Bitmap bmp);
    }

    /** Players that are playing now, newest last (what a device would show). */
    private static final List<TXLivePlayer> PLAYING = new ArrayList<>();

    public static synchronized List<TXLivePlayer> playing() {
        return new ArrayList<>(PLAYING);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXCloudVideoView view;
    private TXLivePlayConfig config;
    private String url;
    private int type;
    private boolean playing;
    private boolean paused;
    private boolean mute;

    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener l) { listener = l; }

    public void setPlayerView(TXCloudVideoView v) { view = v; }

    public TXCloudVideoView getPlayerView() { return view; }

    public void setConfig(TXLivePlayConfig c) { config = c; }

    public TXLivePlayConfig getConfig() { return config; }

    /** Returns 0 when started, -1 for an empty URL, -2 for a type that does not match the URL. */
    public int startPlay(String playUrl, int playType) {
        if (playUrl == null || playUrl.isEmpty()) return -1;
        if (playType == PLAY_TYPE_LIVE_RTMP && !playUrl.startsWith("rtmp://")) return -2;
        stopPlay(false);
        url = playUrl;
        type = playType;
        playing = true;
        paused = false;
        synchronized (TXLivePlayer.class) {
            PLAYING.add(this);
        }
        // Both events are posted at once with no connection made, while the SDK sends them only
        // after the stream actually connects and starts playing.
        fire(TXLiveConstants.PLAY_EVT_CONNECT_SUCC);
        fire(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        if (playing) {
            playing = false;
            synchronized (TXLivePlayer.class) {
                PLAYING.remove(this);
            }
        }
        return 0;
    }

    private void fire(final int event) {
        final String playUrl = url;
        main.post(() -> {
            if (listener != null && playing && playUrl.equals(url)) {
                Bundle b = new Bundle();
                b.putString(TXLiveConstants.EVT_DESCRIPTION, playUrl);
                listener.onPlayEvent(event, b);
            }
        });
    }

    public boolean isPlaying() { return playing && !paused; }

    public String getPlayUrl() { return url; }

    public int getPlayType() { return type; }

    public void pause() { paused = true; }

    public void resume() { paused = false; }

    public void setMute(boolean m) { mute = m; }

    public boolean isMute() { return mute; }

    /**
     * Rotation, render mode and surface are ignored, since nothing is drawn.
     */
    public void setRenderRotation(int rotation) { }

    public void setRenderMode(int mode) { }

    public void setSurface(Surface surface) { }

    /**
     * Echoes the request, whereas the SDK can report false when hardware decoding is unavailable.
     */
    public boolean enableHardwareDecode(boolean enable) { return enable; }

    public void setAudioRoute(int route) { }

    public void setAudioVolumeEvaluationListener(ITXAudioVolumeEvaluationListener l) { }

    public void enableAudioVolumeEvaluation(int intervalMs) { }

    public void snapshot(ITXSnapshotListener l) {
        // The SDK hands over a captured frame, but here the bitmap is always null.
        if (l != null) main.post(() -> l.onSnapshot(null));
    }

    public int stopRecord() { return 0; }
}
