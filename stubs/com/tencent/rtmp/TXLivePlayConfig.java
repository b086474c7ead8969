// Stand-in for the Tencent LiteAV SDK (not served): player settings, kept as given.
package com.tencent.rtmp;

/**
 * Only stored. The SDK's player applies these cache, retry and echo settings to playback.
 */
public class TXLivePlayConfig {
    public boolean autoAdjustCacheTime;
    public float minAutoAdjustCacheTime;
    public float maxAutoAdjustCacheTime;
    public int connectRetryCount;
    public int connectRetryInterval;
    public boolean enableMessage;
    public boolean enableAEC;

    public void setAutoAdjustCacheTime(boolean b) { autoAdjustCacheTime = b; }

    public void setMinAutoAdjustCacheTime(float f) { minAutoAdjustCacheTime = f; }

    public void setMaxAutoAdjustCacheTime(float f) { maxAutoAdjustCacheTime = f; }

    public void setConnectRetryCount(int n) { connectRetryCount = n; }

    public void setConnectRetryInterval(int s) { connectRetryInterval = s; }

    public void setEnableMessage(boolean b) { enableMessage = b; }

    public void enableAEC(boolean b) { enableAEC = b; }
}
