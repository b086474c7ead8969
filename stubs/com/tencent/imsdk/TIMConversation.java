// Stand-in for the Tencent IM SDK (not served): in-JVM loopback.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageDraft;
import java.util.ArrayList;
import java.util.List;

/** One user's conversation with a peer (user id, group id, or the group of a system notice). */
public class TIMConversation {
    final String owner;
    private final TIMConversationType type;
    private final String peer;
    /** Oldest first; guarded by TIMLoopback.class. */
    final List<TIMMessage> messages = new ArrayList<>();
    private TIMMessageDraft draft;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Stored in both sides' history and delivered to the peer (or every other group member). */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        TIMLoopback.send(this, msg, callback, true);
    }

    /** Delivered only to receivers logged in now, and kept in no history. */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        TIMLoopback.send(this, msg, callback, false);
    }

    /** Marks every message up to lastRead read, or all of them when lastRead is null. */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack callback) {
        synchronized (TIMLoopback.class) {
            int end = lastRead == null ? messages.size() : messages.indexOf(lastRead) + 1;
            for (int i = 0; i < end; i++) {
                messages.get(i).read = true;
            }
        }
        TIMLoopback.succeed(callback);
    }

    /** Up to count messages, newest first, older than lastMsg (or the newest ones when it is null). */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callback) {
        List<TIMMessage> page = new ArrayList<>();
        synchronized (TIMLoopback.class) {
            int from = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
            for (int i = from - 1; i >= 0 && page.size() < count; i--) {
                page.add(messages.get(i));
            }
        }
        TIMLoopback.succeed(callback, page);
    }

    public long getUnreadMessageNum() {
        synchronized (TIMLoopback.class) {
            long n = 0;
            for (TIMMessage m : messages) {
                if (!m.read) {
                    n++;
                }
            }
            return n;
        }
    }

    public boolean hasDraft() {
        return draft != null;
    }

    public TIMMessageDraft getDraft() {
        return draft;
    }

    public void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }

    boolean removeMessage(TIMMessage msg) {
        synchronized (TIMLoopback.class) {
            return messages.remove(msg);
        }
    }
}
