/*
 * Renders a guild invitation card in the chat list: a rounded cover image plus either accept and
 * decline buttons or a status line. Each bind loads the cover and asks the guild repository for
 * the invite's current status, and the reply decides which of the two areas shows and what text it
 * holds. The two buttons send an accept (1) or a decline (0) through one of two repository calls,
 * picked by inviteModel.is_owner. On success the status is fetched again and an EventInvite
 * carrying the same 1 or 0 is posted on the default EventBus; on failure the error message is
 * shown as a toast.
 */
package com.galmeto.module.chat.vh;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.ViewUtil;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.msg.custom.GuildInviteMessage;
import com.galmeto.base.service.guild.GuildReposity;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;
import com.galmeto.module.chat.event.EventInvite;

import io.reactivex.functions.Consumer;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import com.galmeto.module.chat.event.EventInvite;

/**
 * 公会管理员邀请用户加入公会
 */
public class MsgViewHolderGuildInvite extends MsgViewHolderBase<GuildInviteMessage> {

    /**
     * Shared by every instance: the corner radius and the two status colours are resolved once,
     * when the class loads, through the application context from AppCache.
     */
    private static int cornerRadius = ViewUtil.dpToPx(6);
    private static int colorRed = ContextCompat.getColor(AppCache.getContext(), R.color.color_ff4444);
    private static int colorGray = ContextCompat.getColor(AppCache.getContext(), R.color.color_bcbcbc);
    private ImageView coverImage;
    private View operationLayout;
    private Button joinButton;
    private Button refuseButton;

    private TextView statusText;

    public MsgViewHolderGuildInvite(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chat_message_item_guild_invitation;
    }

    /**
     * The card uses the left-side background on whichever side the message is on.
     */
    @Override
    protected int getRightBackgroundResId() {
        return getLeftBackgroundResId();
    }

    @Override
    protected void findViews() {
        coverImage = rootView.findViewById(R.id.iv_guild_cover);
        operationLayout = rootView.findViewById(R.id.rl_operation);
        joinButton = rootView.findViewById(R.id.btn_join);
        refuseButton = rootView.findViewById(R.id.btn_refuse);
        statusText = rootView.findViewById(R.id.tv_invitation_status);
        // Listeners are set once, when views are found. Each click reads the holder's message
        // field at click time, so a reused holder acts on the message it is bound to then.
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindClickListeners();
            }
        });
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindLongClickListeners();
            }
        });
    }

    @Override
    protected void bindMessage() {
        // Corners are rounded by a Glide transform of cornerRadius pixels (6 dp), so the cover is
        // clipped in the loaded image rather than by the view.
        Glide.with(context).load(message.inviteModel.cover).apply(new RequestOptions().transform(new RoundedCorners(cornerRadius))).into(coverImage);
        // The status area keeps whatever the previous bind drew until the status reply arrives.
        hideProgressAndStatus();
    }


    /**
     * Fetches the invite status for the current user and invited_log_id, then redraws the status
     * area. Each call subscribes a new request, and the result is written to this holder's views
     * when it arrives, unless the holder has been bound to another message by then.
     */
    private void hideProgressAndStatus() {
        // Captured so the reply can tell whether the holder still shows the message the request
        // was made for; only the reference is compared.
        final GuildInviteMessage boundMessage = message;
        ReposityManager.getInstance().getReposity(GuildReposity.class).getGuildApplyStatus(UserInfoManager.INSTANCE.getUserId(), message.inviteModel.invited_log_id)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (boundMessage != message) {
                            return;
                        }
                        handleStatusResponse(((Map<String, String>) o));
                    }

                    protected void handleStatusResponse(Map<String, String> r) throws Exception{
                        // A null map, or one without a status key, leaves the views untouched.
                        // Otherwise the buttons hide and a gray status line shows before the
                        // switch picks the text.
                        if (r != null && r.containsKey("status")) {
                            // The status string must be a decimal integer, since Integer.parseInt
                            // throws on anything else.
                            int status = Integer.parseInt(r.get("status"));
                            operationLayout.setVisibility(View.GONE);
                            statusText.setVisibility(View.VISIBLE);
                            statusText.setTextColor(colorGray);
                            // A status outside 1 to 6 matches no case, so the status line shows in
                            // gray with whatever text it held before.
                            switch (status) {
                                case 1:
                                    statusText.setText("请等待会长同意");
                                    break;
                                case 2:
                                    // isFromOther() picks between two wordings. For status 2, only
                                    // the isFromOther() side is drawn in red.
                                    if (isFromOther()) {
                                        statusText.setTextColor(colorRed);
                                        statusText.setText("已同意邀请");
                                    } else {
                                        statusText.setText("对方已同意你的邀请");
                                    }
                                    break;
                                case 3:
                                    statusText.setText("已拒绝邀请");
                                    break;
                                case 4:
                                    // Status 4 is the only case that brings the accept and decline
                                    // buttons back, and only where isFromOther() is true; the
                                    // other side sees a sent-invitation line instead.
                                    if (isFromOther()) {
                                        operationLayout.setVisibility(View.VISIBLE);
                                        statusText.setVisibility(View.GONE);
                                    } else {
                                        statusText.setText("已发送邀请");
                                    }
                                    break;
                                case 5:
                                    statusText.setText("已过期");
                                    break;
                                case 6:
                                    if (isFromOther()) {
                                        statusText.setText("已拒绝邀请");
                                    } else {
                                        statusText.setText("对方已拒绝你的邀请");
                                    }
                                    break;
                            }
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // A failed status request leaves the card as it was.
                    }
                });
    }

    /**
     * Sends acceptance (value 1). When inviteModel.is_owner is true, it goes through
     * dealGuildApply with the current user id, organize_id, invited_log_id and the type string
     * "invite"; otherwise it goes through inviteUserOperate with just invited_log_id. Both paths
     * handle results the same way.
     */
    private void bindClickListeners(){
        if (message.inviteModel.is_owner) {
            ReposityManager.getInstance().getReposity(GuildReposity.class).dealGuildApply(UserInfoManager.INSTANCE.getUserId(), message.inviteModel.organize_id, message.inviteModel.invited_log_id, "invite", 1)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Re-fetching lets the server's new status decide what the card shows.
                            // The EventInvite(1) post follows, so listeners learn that the choice
                            // was 1.
                            hideProgressAndStatus();
                            EventBus.getDefault().post(new EventInvite(1));
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The error consumer receives a Throwable, and its message text
                            // becomes the toast.
                            showError(((Throwable) o));
                        }

                        protected void showError(Throwable r) throws Exception{
                            ToastUtil.showToast(context, r.getMessage());
                        }
                    });
        } else {
            ReposityManager.getInstance().getReposity(GuildReposity.class).inviteUserOperate(message.inviteModel.invited_log_id, 1)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            hideProgressAndStatus();
                            EventBus.getDefault().post(new EventInvite(1));
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            showError(((Throwable) o));
                        }

                        protected void showError(Throwable r) throws Exception {
                            ToastUtil.showToast(context, r.getMessage());
                        }
                    });
        }
    }

    /**
     * Mirror of bindClickListeners with value 0 for declining. It uses the same owner split,
     * status re-fetch and toast on failure, but posts EventInvite(0).
     */
    private void bindLongClickListeners(){
        if (message.inviteModel.is_owner) {
            ReposityManager.getInstance().getReposity(GuildReposity.class).dealGuildApply(UserInfoManager.INSTANCE.getUserId(), message.inviteModel.organize_id, message.inviteModel.invited_log_id, "invite", 0)
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            hideProgressAndStatus();
                            EventBus.getDefault().post(new EventInvite(0));
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            showError(((Throwable) o));
                        }

                        protected void showError(Throwable r) throws Exception {
                            ToastUtil.showToast(context, r.getMessage());
                        }
                    });
        } else {

            ReposityManager.getInstance().getReposity(GuildReposity.class).inviteUserOperate(message.inviteModel.invited_log_id, 0).
                    subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            hideProgressAndStatus();
                            EventBus.getDefault().post(new EventInvite(0));
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            showError(((Throwable) o));
                        }

                        protected void showError(Throwable r) throws Exception {
                            ToastUtil.showToast(context, r.getMessage());
                        }
                    });
        }
    }

}
