/*
 * Shows one transfer row at a time, sliding it across the screen with an ObjectAnimator on
 * translationX. show marks the channel busy and picks a layout from the model's type. It fills in
 * avatar, nickname and emotion text, measures the row, and sets the duration in proportion to the
 * distance travelled. If the text is wider than its view, scrollText slides the text inside the
 * row once the outer slide begins. On end, busy is cleared and a posted task removes the row and
 * calls the listener's dispatch. A click on the row parses the model's living JSON into a
 * LiveModel and hands it to the DanmuOnClick handler.
 */
package com.galmeto.danmaku.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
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
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.danmaku.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.imageloader.ImageLoader;
import com.quararen.imageloader.config.ShowStrategy;
import com.quararen.json.JsonUtil;
import com.quararen.ut.ScreenUtil;
import com.quararen.ut.anim.SimpleAnimatorListener;
import com.quararen.widget.RichText;
import com.galmeto.base.bean.AlltransferModel;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.danmaku.DanmakuActionInter;
import com.galmeto.danmaku.DanmuOnClick;
import com.galmeto.emoji.EmotionHelper;

@NBSInstrumented
public class Danmakuchuansong extends RelativeLayout implements View.OnClickListener {

    private int screenWidth;
    public boolean busy = false;
    /**
     * Set in show and read both as the animation's end point and by onMeasure to widen this
     * layout.
     */
    private int contentWidth;

    public DanmakuActionInter<AlltransferModel> getListener() {
        return listener;
    }

    public void setListener(DanmakuActionInter<AlltransferModel> listener) {
        this.listener = listener;
    }

    private DanmakuActionInter<AlltransferModel> listener;

    /**
     * Does the same as setListener.
     */
    public void bindListener(DanmakuActionInter<AlltransferModel> listener) {
        this.listener = listener;
    }

    public Danmakuchuansong(Context context) {
        super(context);
        init(context);
    }

    public Danmakuchuansong(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Danmakuchuansong(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public Danmakuchuansong(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        screenWidth = ScreenUtil.getScreenSize()[0];
        inflater.inflate(R.layout.danmaku_channel_layout, null);
        if (Build.VERSION.SDK_INT >= 21) {
            //超过部分不裁切
            this.setClipToOutline(false);
        }
    }

    private SpannableStringBuilder buildEmotion(SpannableStringBuilder spannableStringBuilder) {
        return EmotionHelper.getSmiledText(getContext(), spannableStringBuilder);
    }

    private View itemView;

    public AlltransferModel model;
    DanmuOnClick clickListener;

    ObjectAnimator animator;

    private int startDelay = 1000; //动画延迟时间
    private int fadeDuration = 300;
    private int totalDuration = 5000; //总时间，滚动时间+延迟时间
    /**
     * Evaluated once at construction: 5000 - 1000 = 4000 ms; later changes to either field do not
     * update it.
     */
    private int scrollDuration = totalDuration - startDelay; //滚动动画时间，根据总时间及延迟时间来自动计算

    public void show(AlltransferModel model, DanmuOnClick clickListener) {
        busy = true;
        this.model = model;
        this.clickListener = clickListener;
        if (this.model != null) {
            // getType() must be non-null here; type "1" selects the fans layout and anything else
            // the regular one.
            if (this.model.getType().equals("1")) {
                itemView = View.inflate(getContext(), R.layout.item_chuansogn_fans, null);

            } else {
                itemView = View.inflate(getContext(), R.layout.item_chuansogn_danmu, null);

            }

            RichText content = itemView.findViewById(R.id.content);
            TextView nickname = itemView.findViewById(R.id.nickname);
            ImageView head = itemView.findViewById(R.id.head);
            LinearLayout llContent = itemView.findViewById(R.id.llContent);
            ImageView ivTransfer = itemView.findViewById(R.id.ivTransfer);
            // This layout is the click listener, and onClick acts only when the clicked view is
            // the current itemView.
            itemView.setOnClickListener(this);
            ImageLoader.with(this)
                    .load(this.model.getAvatar())
                    .error(R.drawable.default_circle_small)
                    .showStrategy(ShowStrategy.CIRCLE_CROP)
                    .into(head);
            // getContents() must be non-null; its show message is the text passed through the
            // emotion helper.
            content.setText(buildEmotion(new SpannableStringBuilder(this.model.getContents().getShow_msg())));
            if (nickname != null) {
                nickname.setText(this.model.getNickname());
            }
            content.setSelected(true);
            // After this measure, both the row width and the content view's measured width below
            // reflect the new text.
            itemView.measure(-1, -1);
            contentWidth = itemView.getMeasuredWidth();
            float textLen = content.getPaint().measureText(content.getText().toString());
            float viewLen = content.getMeasuredWidth();
            addView(itemView);
            animator = ObjectAnimator.ofFloat(itemView, "translationX", screenWidth, -contentWidth);
            // Duration is 6000 ms per screen width travelled: on a 1080-pixel screen with a
            // 540-pixel row, (540 + 1080) / 1080 * 6000 = 9000 ms.
            long disTime = (long) (Math.abs(contentWidth + screenWidth) * 1.0f / ScreenUtil.getScreenSize()[0] * 6000);
            animator.setDuration(disTime);
            animator.setInterpolator(new LinearInterpolator());
            // Captured so the end callback removes the row it animated, even after show has
            // replaced itemView.
            final View shownView = itemView;
            animator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Uses the widths measured in show, so the inner scroll starts only for text
                    // that overflows its view.
                    if (textLen > viewLen) {
                        scrollText(content, textLen);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The context must be an Activity; removal and dispatch are posted, and busy
                    // is cleared below whether or not the Activity is destroyed.
                    if (!((Activity) getContext()).isDestroyed()) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                shownView.clearAnimation();
                                removeView(shownView);
                                // A row replaced by a newer show is removed without dispatching,
                                // so only the current row pulls the next model.
                                if (itemView != shownView) {
                                    return;
                                }
                                if (listener != null) {
                                    listener.dispatch();
                                }
                            }
                        });
                    }
                    busy = false;
                }
            });

            animator.start();
        }
    }

    private void scrollText(TextView tv, float cW) {
        // Moves the text left by its full drawn width, running for scrollDuration (4000 ms) after
        // a 1000 ms start offset, with no repeat.
        Animation anim = new TranslateAnimation(0, -cW, 0, 0);
        anim.setDuration(scrollDuration);
        anim.setRepeatCount(0);
        anim.setStartOffset(1000);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tv.startAnimation(anim);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the larger of screen and row width, e.g. 1500 for a 1500-pixel row on a 1080
        // screen, so the layout is never narrower than the row it slides.
        if (screenWidth <= contentWidth) {
            setMeasuredDimension(contentWidth, getMeasuredHeight());
        } else {
            setMeasuredDimension(screenWidth, getMeasuredHeight());
        }

    }

    /**
     * Removes the current row and asks for the next model; busy is left as it is.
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

    public void reset() {
        if (animator != null) {
            // Cancelling a running ObjectAnimator also delivers onAnimationEnd, which clears busy
            // and posts the removal and a dispatch.
            animator.cancel();
        }
        if (itemView != null) {
            itemView.clearAnimation();
        }
        removeAllViews();
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the click handling for the instrumentation annotated on
        // this class.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v == itemView) {
            // The living JSON is parsed before the handler null check, so it is parsed even when
            // no handler is set.
            LiveModel livingModel = JsonUtil.fromJson(model.getContents().getLiving(), LiveModel.class);
            if (clickListener != null) {
                clickListener.onDanmuClick(livingModel);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
