// Stand-in for the Tencent IM SDK (not served): in-JVM loopback.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    final List<TIMElem> elems;
    TIMConversation conversation;
    String msgId = TIMLoopback.newMsgId();
    String sender = "";
    boolean self = true;
    long timestamp = TIMLoopback.now();
    TIMMessageStatus status = TIMMessageStatus.Sending;
    boolean read = true;

    public TIMMessage() {
        elems = new ArrayList<>();
    }

    /** The copy one receiver gets: same id, sender, time and elements, in that receiver's conversation. */
    TIMMessage(TIMMessage sent, TIMConversation receiverConversation) {
        elems = sent.elems;
        conversation = receiverConversation;
        msgId = sent.msgId;
        sender = sent.sender;
        self = false;
        timestamp = sent.timestamp;
        status = TIMMessageStatus.SendSucc;
        read = false;
    }

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public int getElementCount() {
        return elems.size();
    }

    /** Null until the message is sent or received. */
    public TIMConversation getConversation() {
        return conversation;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isRead() {
        return read;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** Deletes the message from its conversation's stored history. */
    public boolean remove() {
        return conversation != null && conversation.removeMessage(this);
    }
}
