/*
 * Binds one chat message to a RecyclerView row built on a shared bubble layout. bind stores the
 * row, its context and the message, then initViews looks up the common views and puts the subclass
 * body into the content frame, and refreshViews fills in user info, time, status, listeners,
 * bubble placement and the read marker before handing over to the subclass's bindMessage.
 * Subclasses supply the body layout, findViews and bindMessage, and may override hooks for
 * centering, portraits, nickname, read status and bubble backgrounds. The message and views stay
 * as fields, so refresh can rerun refreshViews later without a new bind. Profile lookups that
 * finish late check that the row still shows the message they were started for.
 */
package com.galmeto.module.chat.vh;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararen.prouter.PRouter;
import com.quararen.ut.ViewUtil;
import com.quararen.widget.GlideImageView;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.helper.im.bean.IMMessage;
import com.galmeto.im.TCUserInfoMgr;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;
import com.galmeto.module.chat.ext.TimMsgExtKt;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

public abstract class MsgViewHolderBase<K extends IMMessage>
        extends RecyclerViewHolder<ChatAdapter, BaseViewHolder, K> {

    // 控件基类，负责基本的控件与数据绑定
    protected static final int paddingHorizontalLarge = ViewUtil.dp2px(10.0f);

    /**
     * Converted from dp to pixels once, when the class loads.
     */
    protected static final int paddingVerticalLarge = ViewUtil.dp2px(10.0f);

    protected static final int paddingHorizontalSmall = ViewUtil.dp2px(6.0f);

    protected static final int paddingVerticalSmall = ViewUtil.dp2px(6.0f);


    protected Context context;

    /**
     * Replaced on every bind, so it always refers to the row most recently bound.
     */
    protected BaseViewHolder holder; // RecyclerView item ViewHolder

    protected View rootView; // 根view

    /**
     * Set by bind; refresh does nothing while it is null, and the profile callback compares
     * against it to detect that the row was rebound.
     */
    protected K message; // 关联消息

    // 内容区域根view，用于设置事件
    protected FrameLayout contentLayout;

    protected TextView nicknameView;

    /**
     * Inflated on the first bind and reused afterwards; see initViews.
     */
    protected View bodyView;


    /////////////// 长按 /////////////////

    protected View.OnLongClickListener longClickListener;

    /////////////// 顶部: 时间 ///////////////
    protected TextView timeView;

    protected TextView readStatusView;


    public MsgViewHolderBase(ChatAdapter adapter) {
        super(adapter);
    }

    /**
     * ****************************** 界面布局 *******************************
     */

    /**
     * 资源id
     */
    protected abstract int getLayoutResId();

    /**
     * 内容区域点击事件响应处理
     */
    protected void onItemClick() {

    }

    /**
     * 内容区域长按事件是否处理。如果子类touch事件已处理了长按事件，这里返回true，表明已处理.
     */
    protected boolean isLongClickIntercepted() {
        return false;
    }


    /**
     * 是否居中显示，子类可以重写
     */
    protected boolean isCentered() {
        return false;
    }


    /**
     * 气泡背景 left drawable resource ID
     */
    protected int getLeftBackgroundResId() {
        return R.drawable.chat_message_item_left_selector;
    }

    /**
     * 气泡背景 right drawable resource ID
     */
    protected int getRightBackgroundResId() {
        return R.drawable.chat_message_item_right_selector;
    }

    /**
     * The cast requires the view to sit inside a FrameLayout. The gravity is written into the
     * existing params without calling setLayoutParams.
     */
    protected final void setViewGravity(View view, int gravity) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.gravity = gravity;
    }

    /**
     * Applies the same width and height to every view passed and re-sets their params so the
     * change is laid out; with no views it does nothing.
     */
    protected void setViewSize(int width, int height, View... views) {
        for (View view : views) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = width;
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    /**
     * Unchecked cast: asking for the wrong view type fails with a ClassCastException where the
     * result is assigned.
     */
    protected <T extends View> T findView(int viewId) {
        return (T) rootView.findViewById(viewId);
    }

    protected boolean isFromOther() {
        return !message.isSelf();
    }

    public TIMMessageStatus getSendStatus() {
        return message.getSendStatus();
    }

    /**
     * ****************************** 绑定 *******************************
     */
    @Override
    public void bind(BaseViewHolder holder, K data, int position) {
        // Holder, root view, context and message must be set before initViews and refreshViews,
        // which read all of them.
        this.holder = holder;
        rootView = holder.itemView;
        context = rootView.getContext();
        this.message = data;
        initViews();

        // 刷新单条item
        refreshViews();

        onBindHolder(holder);

    }

    /**
     * Hook for subclasses, called after the item has been bound.
     */
    protected void onBindHolder(BaseViewHolder holder) {
    }
    /**
     * ****************************** 基础UI *******************************
     */

    protected View sendStatusView;

    protected ProgressBar progressBar;

    private GlideImageView leftPortraitView;

    private GlideImageView rightPortraitView;

    protected final void initViews() {
        timeView = findView(R.id.message_item_time);
        leftPortraitView = findView(R.id.message_item_portrait_left);
        rightPortraitView = findView(R.id.message_item_portrait_right);
        // 展示消息发送状态
        sendStatusView = findView(R.id.message_item_send_status);

        progressBar = (ProgressBar) findView(R.id.message_item_progress);

        nicknameView = findView(R.id.message_item_nickname);

        // 内容展示区域，可根据需求自行编写布局
        contentLayout = findView(R.id.message_item_content);

        readStatusView = findView(R.id.textViewAlreadyRead);
        // A recycled row already holds the body from an earlier bind, so its first child is reused
        // instead of stacking another inflated copy.
        if (contentLayout.getChildCount() == 0) {
            // Inflating against contentLayout without attaching gives the body layout params from
            // that parent; addView then attaches it.
            bodyView = LayoutInflater.from(rootView.getContext()).inflate(getLayoutResId(), contentLayout, false);
            contentLayout.addView(bodyView);
        } else {
            bodyView = contentLayout.getChildAt(0);
        }

        // Runs after bodyView exists, so subclasses can look up views inside their own body.
        findViews();

    }

    /**
     * bindMessage runs last, after the bubble has been placed and styled, so changes a subclass
     * makes there are not overwritten by the base steps.
     */
    protected final void refreshViews() {
        bindUserInfo();

        bindTime();

        hideProgressAndStatus();

        bindClickListeners();

        bindLongClickListeners();

        layoutContent();

        bindReadStatus();

        bindMessage();
    }

    /**
     * 刷新单条消息，只刷新BaseItem
     *
     */
    public void refresh() {
        // Before the first bind there is nothing to redraw, and the steps below would dereference
        // the null message.
        if (message != null) {
            refreshViews();
        }
    }

    /**
     * 消息是否已读展示
     */
    protected boolean shouldShowReadStatus() {
        return false;
    }

    /**
     * 头像是否显示
     */
    protected boolean shouldShowPortrait() {
        return true;
    }

    /**
     * 内容区域是否显示
     */
    protected boolean shouldShowContent() {
        return true;
    }

    /**
     * 消息是否需要显示昵称
     */
    protected boolean shouldShowNickname() {
        // Example: a group message from another user in a side bubble shows the nickname; own
        // messages, one-to-one chats and centered items hide it.
        return message.getConvType() == TIMConversationType.Group && isFromOther() && !isCentered();
    }

    /**
     * 用户信息展示: 头像 & 昵称
     */
    protected void bindUserInfo() {
        // Other users' profiles are fetched asynchronously; the current user's come from the
        // locally held profile with no query.
        if (isFromOther()) {
            // Captures the message this query belongs to, so a late answer can be matched against
            // what the row shows by then.
            final K queried = message;
            TCUserInfoMgr.queryUserProfile(message.getSender(), new TIMValueCallBack() {
                @Override
                public void onSuccess(Object o) {
                    // The row was rebound to another message before the answer came back, so the
                    // result is dropped rather than shown on the wrong item.
                    if (queried != message) {
                        return;
                    }
                    applyProfile((TIMUserProfile) o);
                }

                @Override
                public void onError(int i, String s) {
                    if (queried != message) {
                        return;
                    }
                    // On failure the portrait is loaded from an empty address, so the placeholder
                    // or error drawable is shown, and the sender id stands in as nickname.
                    setPortrait("");
                    setNickname(message.getSender());
                }

                public void applyProfile(TIMUserProfile profile) {
                    // The face address is passed through buildImageUrl together with
                    // EnvironmentConfig.STATIC before loading.
                    setPortrait(TCUserInfoMgr.getInstance().buildImageUrl(profile.getFaceUrl(), EnvironmentConfig.STATIC));
                    setNickname(profile.getNickName());
                }
            });
        } else {
            setPortrait(UserInfoManager.INSTANCE.getUserInfo().getAvatar());
            setNickname(UserInfoManager.INSTANCE.getUserInfo().getNickname());
        }
    }

    private void setPortrait(String portrait) {
        // Received messages use the left portrait, sent ones the right.
        GlideImageView headImageView = isFromOther() ? leftPortraitView : rightPortraitView;
        GlideImageView toHide = isFromOther() ? rightPortraitView : leftPortraitView;
        // The opposite side is hidden every time, because a recycled row may have shown it for a
        // message from the other direction.
        toHide.setVisibility(View.GONE);

        if (!shouldShowPortrait()) {
            headImageView.setVisibility(View.GONE);
            return;
        }

        if (isCentered()) {
            headImageView.setVisibility(View.GONE);
        } else {
            headImageView.setVisibility(View.VISIBLE);
            // The same small circle drawable covers both loading and failure.
            final RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.default_circle_small)
                    .error(R.drawable.default_circle_small);
            headImageView.loadCircleImage(portrait, options);

        }
    }

    private void setNickname(String name) {

        // Visibility is decided by shouldShowNickname; the name is only written when the view is
        // shown.
        if (!shouldShowNickname()) {
            nicknameView.setVisibility(View.GONE);
        } else {
            nicknameView.setVisibility(View.VISIBLE);
            nicknameView.setText(name);
        }
    }

    private void bindTime() {

        // The adapter decides per message whether a time header is shown. The SDK timestamp is
        // multiplied by 1000 to give milliseconds, e.g. 1,000 becomes 1,000,000; the long literal
        // keeps the product in long arithmetic.
        if (getAdapter().getMessageKey(message)) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(TimMsgExtKt.formatTime(message.getTimMessage().timestamp() * 1000L));
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    /**
     * Reset on every refresh so a recycled row never carries another message's progress or send
     * status over; nothing in this class makes them visible again.
     */
    private void hideProgressAndStatus() {
        progressBar.setVisibility(View.GONE);
        sendStatusView.setVisibility(View.GONE);
    }

    /**
     * 绑定点击监听
     */
    private void bindClickListeners() {
        // A tap on the send-status view is forwarded as a message click only when the adapter has
        // an event listener.
        if (getAdapter().getEventListener() != null) {
            sendStatusView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getAdapter().getEventListener().onMessageClick(message);
                }
            });
        }

        // Content taps go to the onItemClick hook.
        contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });

        View.OnClickListener portraitListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Postcard postcard = null;

                // A null userId is treated as the current user's own message. The uid is parsed as
                // an int, so a non-numeric id throws NumberFormatException.
                if (message.userId == null) {
                    postcard = ARouter.getInstance().build("/userCenter/userHome")
                            .withInt("uid",Integer.parseInt(UserInfoManager.INSTANCE.getUserInfo().getUid()));
                } else {
                    postcard = ARouter.getInstance().build("/userCenter/userHome")
                            .withInt("uid",Integer.parseInt(message.userId));
                }
                PRouter.navigate(context, postcard);
            }
        };

        leftPortraitView.setOnClickListener(portraitListener);

        rightPortraitView.setOnClickListener(portraitListener);
    }

    /**
     * 底层长按事件
     */
    private void bindLongClickListeners() {
        // 内容区域长按
        longClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Consumed only when the subclass has not taken the long press and the adapter has
                // a listener; returning false leaves the event unhandled.
                if (!isLongClickIntercepted() && getAdapter().getEventListener() != null) {
                    getAdapter().getEventListener().onItemLongClick(contentLayout, MsgViewHolderBase.this, message);
                    return true;
                }
                return false;
            }
        };

        contentLayout.setOnLongClickListener(longClickListener);


        View.OnLongClickListener portraitLongClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // 自己发出的消息没有 userId，使用当前登录用户
                String uid = message.userId == null
                        ? UserInfoManager.INSTANCE.getUserInfo().getUid() : message.userId;
                // Same navigation as a tap; returning true consumes the long press, so no tap
                // follows it.
                Postcard postcard = ARouter.getInstance().build("/userCenter/userHome").withInt("uid", Integer.valueOf(uid).intValue());
                PRouter.navigate(context, postcard);
                return true;
            }
        };

        leftPortraitView.setOnLongClickListener(portraitLongClickListener);
        rightPortraitView.setOnLongClickListener(portraitLongClickListener);

    }

    private void layoutContent() {
        // Centered items are laid out even when shouldShowContent returns false.
        if (shouldShowContent() || isCentered()) { // 气泡布局
            LinearLayout parent = rootView.findViewById(R.id.message_item_body);
            // 收到的消息内容放在最前，发出的放在最后
            int contentIndex = isFromOther() ? 0 : 3;
            // Index 0 for received, 3 for sent; the frame is moved only when it is not already
            // there. Inserting at 3 requires the body row to hold at least three other children.
            if (parent.getChildAt(contentIndex) != contentLayout) {
                parent.removeView(contentLayout);
                parent.addView(contentLayout, contentIndex);
            }

            if (isCentered()) {// 居中，显示在中间
                // setViewGravity casts the row's layout params, so message_item_body must sit
                // inside a FrameLayout.
                setViewGravity(parent, Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            } else if (isFromOther()) {
                // 收到的消息，显示在左边
                setViewGravity(parent, Gravity.LEFT);
                // Background comes from the overridable hook, so subclasses can swap the bubble.
                contentLayout.setBackgroundResource(getLeftBackgroundResId());
            } else {
                // 发出的消息，显示在右边
                setViewGravity(parent, Gravity.RIGHT);
                contentLayout.setBackgroundResource(getRightBackgroundResId());
            }
        }
    }

    /**
     * 控件初始化
     */
    protected abstract void findViews();

    /**
     * 绑定已读
     */
    private void bindReadStatus() {
        if (shouldShowReadStatus()) {
            // The marker is shown only on the message whose id equals the adapter's tag; an empty
            // tag hides it on every row.
            if (!TextUtils.isEmpty(getAdapter().getTag())
                    && TextUtils.equals(message.getTimMessage().getMsgId(), getAdapter().getTag())) {
                readStatusView.setVisibility(View.VISIBLE);
            } else {
                readStatusView.setVisibility(View.GONE);
            }

        } else {
            readStatusView.setVisibility(View.GONE);
        }
    }


    /**
     * ****************************** 绑定消息内容 *******************************
     */
    protected abstract void bindMessage();

}
