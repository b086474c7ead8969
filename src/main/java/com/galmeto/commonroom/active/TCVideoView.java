/*
 * A TXCloudVideoView whose overrides of the SDK's log display hooks all have empty bodies, so
 * nothing passed to them is ever shown on this view or cleared from it.
 */
package com.galmeto.commonroom.active;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TCVideoView extends TXCloudVideoView {
    public TCVideoView(Context context) {
        this(context, null);
    }

    public TCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void disableLog(boolean disable) {

    }

    @Override
    public void setLogText(Bundle vrsionLog, Bundle healthLog, int offset) {

    }

    @Override
    public void clearLog() {

    }
}
