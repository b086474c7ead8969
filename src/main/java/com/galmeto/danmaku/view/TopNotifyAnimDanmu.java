/*
 * A single-lane channel that scrolls one text notice at a time across the screen. show builds a
 * TextView for the notice and slides it from the right edge until it is fully past the left edge.
 * When the slide ends, the view is removed and the listener is asked to dispatch the next queued
 * notice. The public busy flag marks the lane as occupied while a slide runs, and the static
 * canShow and isOpen switches are shared by every channel.
 */
package com.galmeto.danmaku.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmeto.base.bean.TopNotifyBean;
import com.galmeto.danmaku.DanmakuActionInter;
import com.quararen.ut.anim.SimpleAnimatorListener;

/**
 * 飘屏通道：一条通知从右向左滑过，滑完后通道空闲并取下一条
 */
public class TopNotifyAnimDanmu extends FrameLayout {

    /** Whether notices may be queued at all; the managers drop them while it is false. */
    public static boolean canShow = true;
    /** The user's floating-notice switch (room "more" menu); while off a channel shows nothing. */
    public static boolean isOpen = true;

    /** Time a notice takes to cross one screen width. */
    private static final long SCREEN_CROSS_MILLIS = 6000;

    public boolean busy = false;
    private DanmakuActionInter<TopNotifyBean> listener;
    private TextView itemView;
    private ObjectAnimator animator;

    public TopNotifyAnimDanmu(Context context) {
        super(context);
    }

    public TopNotifyAnimDanmu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopNotifyAnimDanmu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(DanmakuActionInter<TopNotifyBean> listener) {
        this.listener = listener;
    }

    public void show(TopNotifyBean model) {
        // A closed switch or a null model returns without marking the lane busy, so nothing shows
        // and no dispatch follows.
        if (!isOpen || model == null) {
            return;
        }
        busy = true;
        itemView = new TextView(getContext());
        itemView.setSingleLine(true);
        itemView.setGravity(Gravity.CENTER_VERTICAL);
        itemView.setText(model.getMsg());
        addView(itemView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Measured at once so that the text's width is known before layout; it sets the slide's
        // end point and length.
        itemView.measure(-1, -1);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int contentWidth = itemView.getMeasuredWidth();
        // Starts just off the right edge (translationX = screen width) and ends when the text is
        // wholly past the left edge (-contentWidth).
        animator = ObjectAnimator.ofFloat(itemView, "translationX", screenWidth, -contentWidth);
        // Travel is screenWidth + contentWidth at one screen per 6000 ms: a 1080-px screen and
        // 540-px text give 1620 / 1080 * 6000 = 9000 ms.
        animator.setDuration((long) (Math.abs(screenWidth + contentWidth) * 1.0f / Math.max(1, screenWidth) * SCREEN_CROSS_MILLIS));
        animator.setInterpolator(new LinearInterpolator());
        // Captured so that the end step removes this notice's own view even if a later show has
        // already replaced itemView.
        final TextView shownView = itemView;
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(shownView);
                        // Only the latest notice's end triggers dispatch; a notice already
                        // superseded by a newer show does not pull another one.
                        if (itemView != shownView) {
                            return;
                        }
                        if (listener != null) {
                            listener.dispatch();
                        }
                    }
                });
                // busy clears at once, before the posted removal and dispatch run.
                busy = false;
            }
        });
        animator.start();
    }

    public void reset() {
        if (animator != null) {
            // Animator.cancel also delivers onAnimationEnd, so the end listener's posted step
            // still runs for the cancelled notice.
            animator.cancel();
            animator = null;
        }
        removeAllViews();
        busy = false;
    }
}
