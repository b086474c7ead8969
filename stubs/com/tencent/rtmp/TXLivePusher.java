// Stand-in for the Tencent LiteAV SDK (not served): a live stream pusher with no camera, encoder or network.
// It keeps the push state, URL and settings and reports the connect / begin events to its listener on the main
// thread, as the SDK does once a push starts.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

public class TXLivePusher {
    public static final int PUSH_EVT_CONNECT_SUCC = 1001;
    public static final int PUSH_EVT_PUSH_BEGIN = 1002;

    public interface VideoCustomProcessListener {
        int onTextureCustomProcess(int textureId, int width, int height);
    }

    /** Pushers that are pushing now, newest last (what a device would send). */
    private static final List<TXLivePusher> PUSHING = new ArrayList<>();

    public static synchronized List<TXLivePusher> pushing() {
        return new ArrayList<>(PUSHING);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXLivePushListener listener;
    private VideoCustomProcessListener processListener;
    private TXLivePushConfig config;
    private TXCloudVideoView preview;
    private String url;
    private boolean pushing;
    private boolean paused;
    private boolean mute;
    private boolean mirror;
    private boolean frontCamera = true;
    private int videoQuality;
    private int frames;

    public TXLivePusher(Context context) {
    }

    public void setPushListener(ITXLivePushListener l) { listener = l; }

    public void setVideoProcessListener(VideoCustomProcessListener l) { processListener = l; }

    public void setConfig(TXLivePushConfig c) { config = c; }

    public TXLivePushConfig getConfig() { return config; }

    /** Starts pushing to an rtmp URL: 0, or -1 for an empty or non-rtmp URL. */
    public int startPusher(String pushUrl) {
        if (pushUrl == null || !pushUrl.startsWith("rtmp://")) return -1;
        url = pushUrl;
        pushing = true;
        paused = false;
        synchronized (TXLivePusher.class) {
            PUSHING.remove(this);
            PUSHING.add(this);
        }
        main.post(() -> fire(PUSH_EVT_CONNECT_SUCC));
        main.post(() -> fire(PUSH_EVT_PUSH_BEGIN));
        return 0;
    }

    private void fire(int event) {
        ITXLivePushListener l = listener;
        if (l != null && pushing) l.onPushEvent(event, new Bundle());
    }

    public void stopPusher() {
        pushing = false;
        synchronized (TXLivePusher.class) {
            PUSHING.remove(this);
        }
    }

    public void pausePusher() { if (pushing) paused = true; }

    public void resumePusher() { paused = false; }

    public boolean isPushing() { return pushing; }

    public boolean isPaused() { return paused; }

    public String getPushUrl() { return url; }

    public void startCameraPreview(TXCloudVideoView view) { preview = view; }

    public void stopCameraPreview(boolean clearLastFrame) { preview = null; }

    public TXCloudVideoView getPreview() { return preview; }

    public void switchCamera() { frontCamera = !frontCamera; }

    public boolean isFrontCamera() { return frontCamera; }

    public void setMirror(boolean enable) { mirror = enable; }

    public boolean isMirror() { return mirror; }

    public void setMute(boolean m) { mute = m; }

    public boolean isMute() { return mute; }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) { videoQuality = quality; }

    /** No beauty filter without the SDK's renderer. */
    public boolean setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) { return false; }

    /** Counts a frame the app hands over while pushing: 0 taken, -1 not pushing. */
    public int sendCustomVideoTexture(int textureId, int width, int height) {
        if (!pushing) return -1;
        frames++;
        return 0;
    }

    public int sendCustomVideoData(byte[] data, int format, int width, int height) {
        if (!pushing || data == null) return -1;
        frames++;
        return 0;
    }

    public int framesSent() { return frames; }
}
