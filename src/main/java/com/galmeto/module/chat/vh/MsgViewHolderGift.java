/*
 * Draws a gift message in its own bubble. findViews looks up the image, name and text views in the
 * gift layout, and bindMessage writes a sent or received phrase with the gift name and loads the
 * gift image, falling back to a small circle drawable. Gift-specific drawables replace both bubble
 * backgrounds. Tapping the content posts an event carrying the message's svga value on the default
 * EventBus.
 */
package com.galmeto.module.chat.vh;

import android.widget.ImageView;
import android.widget.TextView;

import com.quararen.imageloader.ImageLoader;
import com.quararen.logger.LogUtil;
import com.galmeto.base.bean.event.MessageEvent;
import com.galmeto.base.msg.custom.GiftMessage;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;

import org.greenrobot.eventbus.EventBus;

/**
 * customize gift
 */
public class MsgViewHolderGift extends MsgViewHolderBase<GiftMessage> {

    private ImageView giftImageView;

    private TextView giftNameView;

    private TextView showTextView;

    public MsgViewHolderGift(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.msg_vh_gift;
    }

    @Override
    protected void findViews() {
        giftImageView = findView(R.id.ivGift);
        giftNameView = findView(R.id.tvGiftName);
        showTextView = findView(R.id.tvShow);
    }

    @Override
    protected void bindMessage() {

        // Own messages get the sent phrase and others the received one; e.g. a giftName of "rose"
        // on a received message gives "送你一个rose".
        if (message.isSelf()) {
            giftNameView.setText(String.format("送出一个%s", message.giftName));
        } else {
            giftNameView.setText(String.format("送你一个%s", message.giftName));
        }
        ImageLoader.with(context)
                .load(message.giftImage)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(giftImageView);

    }

    @Override
    protected int getLeftBackgroundResId() {
        return R.drawable.left_gift_back;
    }

    @Override
    protected int getRightBackgroundResId() {
        return R.drawable.right_gift_back;
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        LogUtil.log("onItemClickonItemClickonItemClick");
        // Posts a MessageEvent tagged "svga" carrying the message's svga field; any subscriber on
        // the default bus handles it.
        EventBus.getDefault().post(new MessageEvent("svga", message.svga));
    }
}
