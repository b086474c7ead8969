/*
 * Shows one danmaku row at a time, sliding it across the screen. showDanmaku marks the channel
 * busy, inflates a plain or red-packet row depending on redPackType, and fills in avatar, text
 * with emotions and an optional fan skin. It measures the row and starts a translate animation
 * that begins at the screen width and ends at the row's negated width. When the animation ends,
 * busy is cleared, and a posted task removes the row and calls the listener's dispatch so a
 * manager can feed the next entity. finish and reset clear rows from outside that cycle.
 */
package com.galmeto.danmaku.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.danmaku.R;
import com.quararen.imageloader.ImageLoader;
import com.quararen.imageloader.config.DiskCacheStrategy;
import com.quararen.imageloader.config.ShowStrategy;
import com.quararen.logger.LogUtil;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.ScreenUtil;
import com.quararen.widget.RichText;
import com.galmeto.base.bean.DanmakuEntity;
import com.galmeto.danmaku.AnimationHelper;
import com.galmeto.danmaku.DanmakuActionInter;
import com.galmeto.emoji.EmotionHelper;

import java.util.ArrayList;
import java.util.List;

public class DanmakuChannel extends RelativeLayout {
    public DanmakuEntity entity;
    private int screenWidth;
    /**
     * Positions 0 to 2 are the only fansTalkSkin values accepted by the range check in
     * showDanmaku.
     */
    List<Integer> skinResIds = new ArrayList<>();
    /**
     * Set true at the start of showDanmaku and false only in onAnimationEnd; managers give
     * entities only to channels where this is false.
     */
    public boolean busy = false;
    private Animation animation;

    public DanmakuActionInter getListener() {
        return listener;
    }

    public void setListener(DanmakuActionInter listener) {
        this.listener = listener;
    }

    private DanmakuActionInter listener;

    public DanmakuChannel(Context context) {
        super(context);
        init(context);
    }

    public DanmakuChannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DanmakuChannel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public DanmakuChannel(Context context, AttributeSet attrs, int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        skinResIds.clear();
        skinResIds.add(R.drawable.live_bc_img_blue);
        skinResIds.add(R.drawable.live_bc_img_purple);
        skinResIds.add(R.drawable.live_bc_img_red);
        LayoutInflater.from(getContext()).inflate(R.layout.danmaku_channel_layout, null);
        // Element 0 of the screen size is used as the screen width, which is the starting point
        // passed to the translate animation.
        screenWidth = ScreenUtil.getScreenSize()[0];
        if (Build.VERSION.SDK_INT >= 21) {
            //超过部分不裁切
            this.setClipToOutline(false);
        }
    }

    private SpannableStringBuilder buildEmotion(SpannableStringBuilder spannableStringBuilder) {
        return EmotionHelper.getSmiledText(getContext(), spannableStringBuilder);
    }

    /**
     * Overwritten by every showDanmaku; the animation callbacks read this field, not a local, so
     * they see the most recently shown row's text view.
     */
    TextView contentView = null;
    private View itemView;

    public void setEntity(DanmakuEntity entity) {
        this.entity = entity;
    }

    public void showDanmaku(DanmakuEntity danmakuEntity) {
        busy = true;
        setEntity(danmakuEntity);
        if (entity != null) {
            //普通文本
            if (entity.redPackType == 0) {
                itemView = View.inflate(getContext(), R.layout.item_live_danmu, null);
                contentView = itemView.findViewById(R.id.content);
                RichText content = itemView.findViewById(R.id.content);
                TextView nickname = itemView.findViewById(R.id.nickname);
                ImageView head = itemView.findViewById(R.id.head);
                ImageLoader.with(this)
                        .load(entity.headPic)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default_circle_small)
                        .error(R.drawable.default_circle_small)
                        .showStrategy(ShowStrategy.CIRCLE_CROP)
                        .into(head);
                content.setText(buildEmotion(new SpannableStringBuilder(entity.msg)));
                nickname.setText(entity.nickName);
                LinearLayout llbg = itemView.findViewById(R.id.llbg);
                if (danmakuEntity.fansTalk) {
                    // Only 0 to 2 index skinResIds; any other value keeps the background the
                    // layout already has.
                    if (danmakuEntity.fansTalkSkin >= 0 && danmakuEntity.fansTalkSkin <= 2) {
                        llbg.setBackgroundResource(skinResIds.get(danmakuEntity.fansTalkSkin));
                    }
                }
                //红包
            } else if (entity.redPackType == 1) {
                itemView = View.inflate(getContext(), R.layout.item_live_red_danmu, null);
                contentView = itemView.findViewById(R.id.content);
                SpannableStringBuilder builder = new SpannableStringBuilder(entity.msg);
                contentView.setText(buildEmotion(builder));

            }
            // Measured before being attached so the row's width is known for the animation's end
            // point.
            itemView.measure(-1, -1);
            int contentWidth = itemView.getMeasuredWidth();
            // For a 1080-pixel screen and a 400-pixel row, the helper gets 1080 and -400 as its
            // two positions.
            animation = AnimationHelper.createTranslateAnimation(getContext(), screenWidth, -contentWidth);
            // Captures this row so the end callback removes its own view even if itemView has
            // since been replaced by a newer row.
            final View shownView = itemView;
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (contentView != null) {
                        // If the drawn text is wider than the view, the view is selected after
                        // 3500 ms; selection is what a TextView needs for marquee scrolling.
                        float textLen = contentView.getPaint().measureText(contentView.getText().toString());
                        float viewLen = contentView.getWidth();
                        LogUtil.debug("textLen-->" + textLen + " viewLen-->" + viewLen);
                        if (textLen > viewLen) {
                            MainThreadHelper.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    contentView.setSelected(true);
                                }
                            }, 3500L);
                        }
                    }
                }

                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The context must be an Activity for this cast, and isDestroyed needs API 17;
                    // removal and dispatch are posted so they run after this callback returns.
                    if (!((Activity) getContext()).isDestroyed()) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                shownView.clearAnimation();
                                removeView(shownView);
                                // Only the end of the current row asks for the next entity, so the
                                // end of a replaced row does not trigger an extra dispatch.
                                if (itemView != shownView) {
                                    return;
                                }
                                if (listener != null) {
                                    listener.dispatch();
                                }
                            }
                        });
                    }
                    // Cleared synchronously, before the posted removal runs, and also when the
                    // Activity is destroyed.
                    busy = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            itemView.startAnimation(animation);
            // Added after the animation starts; earlier rows still sliding stay attached until
            // their own end callbacks remove them.
            addView(itemView);
        }
    }

    /**
     * Removes the current row and asks for the next entity without touching busy, which only
     * onAnimationEnd clears.
     */
    public void finish() {
        if (Build.VERSION.SDK_INT >= 17 && !((Activity) getContext()).isDestroyed()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (itemView != null) {
                        itemView.clearAnimation();
                        removeView(itemView);
                    }
                    if (listener != null) {
                        listener.dispatch();
                    }
                }
            });
        }
    }

    /**
     * Cancels and forgets the animation and removes every child row; it neither calls the listener
     * nor changes busy.
     */
    public void reset() {
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        if (itemView != null) {
            itemView.clearAnimation();
        }
        removeAllViews();
    }
}
