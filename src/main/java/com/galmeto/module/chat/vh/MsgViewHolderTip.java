/*
 * Shows a centred system tip line whose long-click is intercepted. bindMessage sets the text only
 * when the message implements TipsMessageAdapter. For any other message the view keeps the text it
 * already holds.
 */
package com.galmeto.module.chat.vh;

import android.widget.TextView;

import com.galmeto.base.helper.im.bean.IMMessage;
import com.galmeto.base.helper.im.bean.TipsMessageAdapter;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;

/**
 * Tip类消息项
 */
public class MsgViewHolderTip extends MsgViewHolderBase<IMMessage> {
    protected TextView bodyText;

    public MsgViewHolderTip(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chat_message_item_tips;
    }

    @Override
    protected void findViews() {
        bodyText = rootView.findViewById(R.id.message_item_tips_body);
    }

    /**
     * Returns the message cast to TipsMessageAdapter, or null when it does not implement that
     * interface.
     */
    private TipsMessageAdapter bindTime() {
        if (message instanceof TipsMessageAdapter) {
            return ((TipsMessageAdapter) message);
        } else {
            return null;
        }
    }

    @Override
    protected void bindMessage() {
        TipsMessageAdapter detail = bindTime();
        if (detail != null) {
            bodyText.setText(detail.getShowTips());
        }
    }

    @Override
    protected boolean isLongClickIntercepted() {
        // Returning true marks long-click as intercepted for tip items.
        return true;
    }

    @Override
    protected boolean isCentered() {
        return true;
    }
}
