/*
 * Shows a live-broadcast announcement card with a rounded cover and a watch button. Each bind
 * either loads the cover and attaches a click that only shows a toast, or resets both to defaults
 * when the message has no liveModel.
 */
package com.galmeto.module.chat.vh;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.ViewUtil;
import com.galmeto.base.msg.custom.LiveOpenBroadcastMessage;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;

public class MsgViewHolderOpenLive extends MsgViewHolderBase<LiveOpenBroadcastMessage> {
    /**
     * 16 dp of corner rounding, converted to pixels once for all instances.
     */
    private final static int cornerRadius = ViewUtil.dpToPx(16);
    private ImageView coverImage;
    private Button watchButton;

    public MsgViewHolderOpenLive(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chat_message_item_open_live;
    }

    @Override
    protected void findViews() {
        coverImage = (ImageView) findView(R.id.anchorCoverIv);
        watchButton = (Button) findView(R.id.watchLiveBtn);
    }

    @Override
    protected int getRightBackgroundResId() {
        return getLeftBackgroundResId();
    }

    @Override
    protected void bindMessage() {
        // Without liveModel, the default cover shows and the button has no click handler.
        if (message.liveModel != null) {
            // The default square drawable serves as the placeholder while loading and as the error
            // image.
            Glide.with(context).load(message.liveModel.getCover())
                    .apply(new RequestOptions().transform(new RoundedCorners(cornerRadius))
                            .placeholder(R.drawable.default_square_small)
                            .error(R.drawable.default_square_small))
                    .into(coverImage);
            watchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtil.showToast(context, "请到示例应用观看");
                }
            });
        } else {
            // Clearing the Glide request first keeps an earlier load on a reused holder from
            // landing on the view after the default image is set.
            Glide.with(context).clear(coverImage);
            coverImage.setImageResource(R.drawable.default_square_small);
            watchButton.setOnClickListener(null);
        }
    }
}
