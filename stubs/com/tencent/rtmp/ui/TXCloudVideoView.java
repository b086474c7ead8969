// Stand-in for the Tencent LiteAV SDK (not served): the view a player renders into; draws nothing.
package com.tencent.rtmp.ui;

import android.content.Context;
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
}
