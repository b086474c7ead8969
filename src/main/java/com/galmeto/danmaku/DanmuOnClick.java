/*
 * Lets a danmaku tap report its room to whoever handles navigation.
 */
package com.galmeto.danmaku;

import com.galmeto.base.bean.LiveModel;

/**
 * 点击一条传送弹幕，得到它指向的直播间
 */
public interface DanmuOnClick {
    void onDanmuClick(LiveModel liveModel);
}
