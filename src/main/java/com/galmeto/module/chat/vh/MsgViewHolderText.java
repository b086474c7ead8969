/*
 * Renders a text chat message as a speech bubble. bindMessage first styles the bubble for the
 * sender's side, then sets the message text after emoji conversion. It also makes links in that
 * text tappable and attaches the click and long-click handlers. Subclasses can override
 * buildContentText to change the content before the emoji conversion sees it.
 */
package com.galmeto.module.chat.vh;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.ut.AppCache;
import com.galmeto.base.helper.im.bean.TextMessage;
import com.galmeto.emoji.EmotionHelper;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;

/**
 * 文本消息项
 */
public class MsgViewHolderText extends MsgViewHolderBase<TextMessage> {
    protected TextView bodyText;

    public MsgViewHolderText(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chat_message_item_text;
    }

    @Override
    protected void findViews() {
        bodyText = findView(R.id.message_item_text_body);
    }

    @Override
    protected void bindMessage() {
        // Sets the background, text colour and horizontal padding for the sender's side; it does
        // not touch any time display, despite its name.
        bindTime();
        bodyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onItemClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The emoji conversion receives whatever buildContentText returns, so content a subclass
        // builds there is what gets converted and shown.
        bodyText.setText(EmotionHelper.getSmiledText(AppCache.getContext(), buildContentText()));
        // LinkMovementMethod lets ClickableSpans in the displayed text react to taps.
        bodyText.setMovementMethod(LinkMovementMethod.getInstance());
        // The long-click handler comes from the base holder.
        bodyText.setOnLongClickListener(longClickListener);
    }

    private void bindTime() {
        // Incoming messages get the left bubble and a grey text colour; own messages get the right
        // bubble and white text.
        if (isFromOther()) {
            bodyText.setBackgroundResource(getLeftBackgroundResId());
            bodyText.setTextColor(ContextCompat.getColor(context, R.color.color_5b5b5b));
            // The current top and bottom padding are kept; only left and right are replaced, with
            // the same values in both branches.
            bodyText.setPadding(paddingHorizontalLarge, bodyText.getPaddingTop(), paddingVerticalLarge, bodyText.getPaddingBottom());
        } else {
            bodyText.setBackgroundResource(getRightBackgroundResId());
            bodyText.setTextColor(ContextCompat.getColor(context, R.color.white));
            bodyText.setPadding(paddingHorizontalLarge, bodyText.getPaddingTop(), paddingVerticalLarge, bodyText.getPaddingBottom());
        }
    }

    /**
     * Wraps the raw message text in a mutable spannable so an override can append to it or style
     * it before emoji conversion.
     */
    protected SpannableStringBuilder buildContentText() {
        return new SpannableStringBuilder(message.getText());
    }
}
