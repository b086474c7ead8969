/*
 * Renders a voice message bubble. bindMessage shows the animated icon for the sender's side,
 * labels the bubble with its duration and sets the bubble width from that duration. Tapping plays
 * the file through the shared PlayEngine, whose callbacks start and stop the icon animation.
 * Recycling the holder stops the engine. The width bounds are static and are read once, when the
 * class loads.
 */
package com.galmeto.module.chat.vh;

import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.logger.LogUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.helper.im.bean.VoiceMessage;
import com.galmeto.chatinput.voice.PlayEngine;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;

/**
 * 语音消息项
 */
public class MsgViewHolderVoice extends MsgViewHolderBase<VoiceMessage> {
    /**
     * These bounds are resolved during class initialisation, so the AppCache context must already
     * be set before the first voice holder is created.
     */
    private static int minBubbleWidth = AppCache.getContext().getResources().getDimensionPixelSize(R.dimen.min_bubble_width);
    private static int maxBubbleWidth = AppCache.getContext().getResources().getDimensionPixelSize(R.dimen.max_bubble_width);
    protected TextView bodyText;
    protected ImageView leftAnimView;
    protected ImageView rightAnimView;

    /**
     * This holds the animation of whichever icon the last bind made visible. The playback
     * callbacks read it when they fire, not when the tap happens.
     */
    private AnimationDrawable animDrawable;

    public MsgViewHolderVoice(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chat_message_item_voice;
    }

    @Override
    protected void findViews() {
        bodyText = findView(R.id.message_item_voice_body);
        leftAnimView = findView(R.id.message_item_voice_anim_left);
        rightAnimView = findView(R.id.message_item_voice_anim_right);

    }

    @Override
    protected void bindMessage() {
        if (isFromOther()) {
            leftAnimView.setVisibility(View.VISIBLE);
            rightAnimView.setVisibility(View.GONE);
            // This cast requires the icon's background to be an AnimationDrawable; any other
            // drawable throws ClassCastException.
            animDrawable = (AnimationDrawable) leftAnimView.getBackground();
            bodyText.setTextColor(ContextCompat.getColor(context, R.color.color_5b5b5b));
            bodyText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            bodyView.setPadding(paddingHorizontalLarge, 0, paddingVerticalLarge, 0);
        } else {
            leftAnimView.setVisibility(View.GONE);
            rightAnimView.setVisibility(View.VISIBLE);
            animDrawable = (AnimationDrawable) rightAnimView.getBackground();
            bodyText.setTextColor(ContextCompat.getColor(context, R.color.white));
            bodyText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            bodyView.setPadding(paddingHorizontalLarge, 0, paddingVerticalLarge, 0);
        }
        bodyText.setText(message.getDurationStr());
        // The width grows linearly from the minimum, reaching the maximum at a duration of 60. For
        // example, with bounds of 100 and 200 px, a duration of 30 gives 100 + 0.5 × 100 = 150 px.
        float width = (minBubbleWidth + (message.getDuration() / 60f) * (maxBubbleWidth - minBubbleWidth));
        // The result is clamped to the two bounds. With the same 100 and 200 px bounds, a duration
        // of 90 gives 250 px, which becomes 200 px; a negative duration falls back to 100 px.
        bodyView.getLayoutParams().width = (int) Math.min(maxBubbleWidth, Math.max(minBubbleWidth, width));
        bodyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LogUtil.e("clickplay:" + message.getPath());
                // The same PlayEngine instance serves every voice item. The callbacks passed here
                // tie its start and stop events to this holder's icon.
                PlayEngine.INSTANCE.play(message.getPath(), new PlayEngine.AnimInterface() {
                    @Override
                    public void startAnim() {
                        LogUtil.e("startplay:" + message.getPath());
                        if (animDrawable != null) animDrawable.start();
                    }

                    @Override
                    public void stopAnim() {
                        LogUtil.e("stopplay:" + message.getPath());
                        if (animDrawable != null) {
                            animDrawable.stop();
                            // Stopping alone would freeze the animation on its current frame;
                            // selecting frame 0 returns the icon to its resting image.
                            animDrawable.selectDrawable(0);
                        }
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        // This only adds a log line after the base click handling.
        LogUtil.e("onItemClick:" + message.getPath());
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // This stops the shared engine on every recycle, whichever message it is currently
        // playing.
        PlayEngine.INSTANCE.stop();
    }
}
