/*
 * Turns each of ARouter's four navigation events into the matching PRouterCallBack.TYPE and passes
 * the postcard's path as the message. The wrapped callback receives every event.
 */
package com.quararen.prouter;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

/**
 * Passes ARouter's navigation events on to a PRouterCallBack, with the path as the message.
 */
public class NavigationCallbackImpl implements NavigationCallback {

    /**
     * Every event goes to this callback; none are filtered.
     */
    private final PRouterCallBack callBack;

    public NavigationCallbackImpl(PRouterCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onFound(Postcard postcard) {
        callBack.onResult(PRouterCallBack.TYPE.FOUND, postcard.getPath());
    }

    @Override
    public void onLost(Postcard postcard) {
        callBack.onResult(PRouterCallBack.TYPE.LOST, postcard.getPath());
    }

    @Override
    public void onArrival(Postcard postcard) {
        callBack.onResult(PRouterCallBack.TYPE.ARRIVAL, postcard.getPath());
    }

    @Override
    public void onInterrupt(Postcard postcard) {
        callBack.onResult(PRouterCallBack.TYPE.INTERRUPT, postcard.getPath());
    }
}
