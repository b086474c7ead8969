/*
 * Builds the linear horizontal slide used for danmaku. Its duration is proportional to the
 * distance, so every item moves at the same speed whatever its length.
 */
package com.galmeto.danmaku;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 弹幕动画
 */
public class AnimationHelper {

    /** Time a danmaku takes to cross one screen width. */
    private static final long SCREEN_CROSS_MILLIS = 6000;

    /**
     * 从 fromX 水平移动到 toX，匀速，每个屏幕宽度 6 秒
     */
    public static Animation createTranslateAnimation(Context context, int fromX, int toX) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        // Clamped to at least 1 so the duration division can never be by zero.
        int screenWidth = Math.max(1, context.getResources().getDisplayMetrics().widthPixels);
        // On a 1080-px screen, sliding 1620 px takes 1620 * 6000 / 1080 = 9000 ms.
        animation.setDuration(Math.abs(fromX - toX) * SCREEN_CROSS_MILLIS / screenWidth);
        animation.setInterpolator(new LinearInterpolator());
        // Fill-after keeps the view at toX once the slide ends.
        animation.setFillAfter(true);
        return animation;
    }
}
