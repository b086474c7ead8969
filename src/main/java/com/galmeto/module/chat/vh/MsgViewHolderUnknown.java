/*
 * A placeholder holder for messages with no dedicated renderer. It inflates a fixed layout and
 * binds nothing. It returns 0 for both bubble backgrounds and shows the portrait only outside
 * group conversations.
 */
package com.galmeto.module.chat.vh;

import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;
import com.tencent.imsdk.TIMConversationType;

public class MsgViewHolderUnknown extends MsgViewHolderBase {

    public MsgViewHolderUnknown(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chat_message_item_unknown;
    }

    @Override
    protected boolean shouldShowPortrait() {
        // Group conversations hide the portrait; every other conversation type shows it.
        return message.getConvType() != TIMConversationType.Group;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected int getLeftBackgroundResId() {
        // With View.setBackgroundResource, an id of 0 removes the background rather than loading
        // one.
        return 0;
    }

    @Override
    protected int getRightBackgroundResId() {
        return 0;
    }

    @Override
    protected void bindMessage() {
    }
}
