package com.galmeto.base.helper.im.bean;

import com.quararen.im.been.GroupMsg;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;

import org.jetbrains.annotations.NotNull;

/**
 * A chat message shown in the conversation screens: the TIMMessage and its first element, of type E.
 * A received one is built with {@link #IMMessage(TIMMessage)} and read by {@link #parseFrom()}; one
 * to send is built by a subclass constructor and turned into a TIMMessage by {@link #buildTimMsg()}.
 */
public abstract class IMMessage<E extends TIMElem> implements GroupMsg {
    protected E timElem;
    public TIMMessage timMessage;
    /**
     * The sender of a received message; null for the user's own messages.
     */
    public String userId;

    public IMMessage() {
        timMessage = new TIMMessage();
    }

    public IMMessage(TIMMessage msg) {
        timMessage = msg;
        userId = msg.isSelf() ? null : msg.getSender();
    }

    /**
     * Reads the first element of the message; throws when it is not of type E.
     */
    @SuppressWarnings("unchecked")
    public IMMessage<E> parseFrom() {
        timElem = (E) timMessage.getElement(0);
        parseIMMessage(timElem);
        return this;
    }

    protected abstract void parseIMMessage(E imEle);

    public abstract void save();

    public abstract TIMMessage buildTimMsg();

    public abstract String getConvShowContent();

    public int getUserAction() {
        return 0;
    }

    public TIMMessage getTimMessage() {
        return timMessage;
    }

    @Override
    public TIMMessage getTimMsg() {
        return timMessage;
    }

    @Override
    public String getAction() {
        return String.valueOf(getUserAction());
    }

    /**
     * The peer of the message's conversation: the group id of a group message.
     */
    @NotNull
    @Override
    public String getGroupId() {
        TIMConversation conversation = timMessage.getConversation();
        return conversation == null ? "" : conversation.getPeer();
    }

    public TIMConversationType getConvType() {
        TIMConversation conversation = timMessage.getConversation();
        return conversation == null ? null : conversation.getType();
    }

    public TIMElemType getMsgType() {
        if (timElem != null) {
            return timElem.getType();
        }
        return timMessage.getElementCount() > 0 ? timMessage.getElement(0).getType() : null;
    }

    public String getSender() {
        return timMessage.getSender();
    }

    public boolean isSelf() {
        return timMessage.isSelf();
    }

    public TIMMessageStatus getSendStatus() {
        return timMessage.status();
    }

    public boolean isTheSame(IMMessage<?> other) {
        return other != null && timMessage.getMsgId().equals(other.timMessage.getMsgId());
    }

    /**
     * Marks the conversation read up to this message.
     */
    public void setRead() {
        TIMConversation conversation = timMessage.getConversation();
        if (conversation != null) {
            conversation.setReadMessage(timMessage, null);
        }
    }

    /**
     * Deletes the message from its conversation's history.
     */
    public boolean remove() {
        return timMessage.remove();
    }
}
