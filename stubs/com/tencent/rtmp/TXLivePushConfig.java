// Stand-in for the Tencent LiteAV SDK (not served): the push settings, kept as given.
package com.tencent.rtmp;

import android.graphics.Bitmap;

/**
 * Only stored. The SDK's pusher applies these bitrate, frame-rate, resolution and pause-image
 * settings to the encoded stream.
 */
public class TXLivePushConfig {
    public Bitmap pauseImg;
    public int pauseImgDuration;
    public int pauseImgFps;
    public int pauseFlag;
    public int customModeType;
    public int hardwareAcceleration;
    public int videoFps;
    public int connectRetryCount;
    public int videoEncodeGop;
    public int videoResolution;
    public boolean autoAdjustBitrate;
    public int minVideoBitrate;
    public int maxVideoBitrate;
    public int videoBitrate;
    public boolean aec;

    public void setPauseImg(Bitmap bitmap) { pauseImg = bitmap; }

    public void setPauseImg(int duration, int fps) {
        pauseImgDuration = duration;
        pauseImgFps = fps;
    }

    public void setPauseFlag(int flag) { pauseFlag = flag; }

    public void setCustomModeType(int type) { customModeType = type; }

    public void setHardwareAcceleration(int mode) { hardwareAcceleration = mode; }

    public void setVideoFPS(int fps) { videoFps = fps; }

    public void setConnectRetryCount(int count) { connectRetryCount = count; }

    public void setVideoEncodeGop(int gop) { videoEncodeGop = gop; }

    public void setVideoResolution(int resolution) { videoResolution = resolution; }

    public void setAutoAdjustBitrate(boolean auto) { autoAdjustBitrate = auto; }

    public void setMinVideoBitrate(int kbps) { minVideoBitrate = kbps; }

    public void setMaxVideoBitrate(int kbps) { maxVideoBitrate = kbps; }

    public void setVideoBitrate(int kbps) { videoBitrate = kbps; }

    public void enableAEC(boolean enable) { aec = enable; }
}
