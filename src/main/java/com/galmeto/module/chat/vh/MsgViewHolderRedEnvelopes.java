/*
 * Shows a red-envelope card and reacts to taps according to the envelope's state. The state is
 * read on each bind from the IM message's custom int through TIMMessageExt. It drives both the
 * look, drawn by bindTime, and the tap action in onItemClick. Unopened envelopes open a dialog
 * from the red-pack service, whose callback re-reads the state and redraws the card; opened ones
 * route to a detail page.
 */
package com.galmeto.module.chat.vh;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quararen.prouter.PRouter;
import com.quararen.ut.ViewUtil;
import com.galmeto.base.bridge.IRedPackProvider;
import com.galmeto.base.msg.custom.RedEnvelopesMessage;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;
import com.tencent.imsdk.ext.message.TIMMessageExt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class MsgViewHolderRedEnvelopes extends MsgViewHolderBase<RedEnvelopesMessage> {
    private ImageView iconImage;
    private TextView descText;
    private TextView statusText;

    /**
     * Starts as New and is overwritten from the message on every bind and after the open dialog's
     * callback.
     */
    private RedEnvelopesMessage.Status status = RedEnvelopesMessage.Status.New;

    private TIMMessageExt timMessageExt;

    public MsgViewHolderRedEnvelopes(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.msg_vh_red_envelopes;
    }

    @Override
    protected void findViews() {
        iconImage = (ImageView) findView(R.id.iconIv);
        descText = (TextView) findView(R.id.desTv);
        statusText = (TextView) findView(R.id.statusTv);
    }

    @Override
    protected void bindMessage() {
        // Fixes the body at 240 dp wide, letting its height follow the content.
        setViewSize(ViewUtil.dpToPx(240), ViewGroup.LayoutParams.WRAP_CONTENT, bodyView);
        // The TIMMessageExt wrapper is made again on each bind, as a reused holder gets another
        // message.
        timMessageExt = new TIMMessageExt(this.message.getTimMessage());
        // Status.valueOf here takes the custom int; the mapping from numbers to states belongs to
        // RedEnvelopesMessage.Status.
        status = RedEnvelopesMessage.Status.valueOf(timMessageExt.getCustomInt());
        descText.setText(message.redEnvelopesInfo.sendWord);
        bindTime();
    }

    @Override
    protected int getLeftBackgroundResId() {
        // The same envelope drawable serves both sides.
        return R.drawable.msg_chat_item_group_red_envelopes;
    }

    @Override
    protected int getRightBackgroundResId() {
        return R.drawable.msg_chat_item_group_red_envelopes;
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        switch (status) {
            case New:
                 // The provider comes from the router by path; if none is registered, the tap does
                 // nothing.
                 IRedPackProvider iRedPackProvider = (IRedPackProvider) PRouter.getService("/redenvelopes/open");
                if (iRedPackProvider != null) {
                    iRedPackProvider.getOpenDialog(context, this.message.getTimMessage(), message.redEnvelopesInfo, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            // Rebuilds the wrapper if none exists yet, then reads the custom int
                            // again, so the card shows whatever state is stored once the dialog
                            // calls back.
                            if (timMessageExt == null) {
                                timMessageExt = new TIMMessageExt(message.getTimMessage());
                            }
                            status = RedEnvelopesMessage.Status.valueOf(timMessageExt.getCustomInt());
                            bindTime();
                            return null;
                        }
                    }).show();
                }
                break;
            case Opened:
                // Opened envelopes skip the dialog and go to the detail page, keyed by groupId and
                // groupRedId.
                Postcard postcard = ARouter.getInstance().build("/redenvelopes/detail")
                        .withString("groupId", message.redEnvelopesInfo.groupId)
                        .withString("groupRedId", message.redEnvelopesInfo.groupRedId);
                PRouter.navigate(context, postcard);
                break;
            case RevOver:
                iRedPackProvider = (IRedPackProvider) PRouter.getService("/redenvelopes/open");
                if (iRedPackProvider != null) {
                    // Exhausted and expired envelopes get the same dialog with no callback, so the
                    // card is not redrawn afterwards.
                    iRedPackProvider.getOpenDialog(context, this.message.getTimMessage(), message.redEnvelopesInfo, null).show();
                }
                break;
            case Overdue:
                iRedPackProvider = (IRedPackProvider) PRouter.getService("/redenvelopes/open");
                if (iRedPackProvider != null) {
                    iRedPackProvider.getOpenDialog(context, this.message.getTimMessage(), message.redEnvelopesInfo, null).show();
                }
                break;
        }

    }

    /**
     * Draws the state. New gets a full-opacity icon and dark description text. The three closed
     * states get 0.8 alpha, gray text and a matching label.
     */
    private void bindTime() {
        switch (status) {
            case New:
                iconImage.setAlpha(1f);
                descText.setTextColor(ContextCompat.getColor(context, R.color.color_5b5b5b));
                statusText.setText("领取红包");
                break;
            case Opened:
                iconImage.setAlpha(0.8f);
                descText.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                statusText.setText("红包已领取");
                break;
            case RevOver:
                iconImage.setAlpha(0.8f);
                descText.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                statusText.setText("红包已派完");
                break;
            case Overdue:
                iconImage.setAlpha(0.8f);
                descText.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                statusText.setText("红包已过期");
                break;
            // Any other state is drawn like New.
            default:
                iconImage.setAlpha(1f);
                descText.setTextColor(ContextCompat.getColor(context, R.color.color_5b5b5b));
                statusText.setText("领取红包");
                break;
        }
    }
}
