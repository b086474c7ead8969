// Stand-in for the Tencent LiteAV SDK (not served): the view a player renders into; draws nothing.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stop(boolean clearLastFrame) {
    }

    public void onDestroy() {
    }

    /** The SDK's on-screen log overlay; nothing is drawn here. */
    public void disableLog(boolean disable) {
    }

    public void setLogText(Bundle status, Bundle event, int offset) {
    }

    public void clearLog() {
    }
}
