// Stand-in for the Tencent IM SDK (not served): in-JVM loopback.
package com.tencent.imsdk;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The service side of the loopback: a process-wide registry of who is online (user -> the
 * TIMManager whose listeners get their messages), group members and info, each user's
 * conversations, friends and profiles. Results and deliveries reach the app on the main looper,
 * later, as the real SDK's do. The public static methods are what the server would do; the
 * backend stand-in and tests call them.
 */
public final class TIMLoopback {
    static final int ERR_INVALID_CONVERSATION = 6004;
    static final int ERR_NOT_INITIALIZED = 6013;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NOT_GROUP_MEMBER = 10007;

    private static final AtomicLong lastMsgId = new AtomicLong();
    private static final Map<String, TIMManager> online = new HashMap<>();
    /** user -> type/peer -> conversation */
    private static final Map<String, Map<String, TIMConversation>> conversations = new HashMap<>();
    private static final Map<String, Set<String>> groupMembers = new HashMap<>();
    /** group -> {name, faceUrl} */
    private static final Map<String, String[]> groupInfo = new HashMap<>();
    private static final Map<String, TIMUserProfile> profiles = new HashMap<>();
    private static final Map<String, Set<String>> friends = new HashMap<>();
    /** The service's after-send callback to the app's server: (group, sender) of each text message to a group. */
    public static volatile java.util.function.BiConsumer<String, String> groupTextSent;

    private TIMLoopback() {
    }

    // ------------------------------ server side ------------------------------

    /** Sends msg to every member of the group but the sender, as a Group message from senderId. */
    public static void deliverToGroup(String groupId, String senderId, TIMMessage msg) {
        post(() -> toGroup(groupId, TIMConversationType.Group, stamp(msg, senderId), true));
    }

    /** Sends msg to userId as a C2C message from senderId. */
    public static void deliverToUser(String userId, String senderId, TIMMessage msg) {
        post(() -> toUser(userId, TIMConversationType.C2C, senderId, stamp(msg, senderId), true));
    }

    /** A System message to one user: a custom-info group system element of groupId carrying userData. */
    public static void deliverSystem(String userId, String groupId, byte[] userData) {
        post(() -> toUser(userId, TIMConversationType.System, groupId, systemMessage(groupId, userData), true));
    }

    /** The same System message to every member of groupId. */
    public static void deliverGroupSystem(String groupId, byte[] userData) {
        post(() -> toGroup(groupId, TIMConversationType.System, systemMessage(groupId, userData), true));
    }

    public static synchronized void setGroupInfo(String groupId, String groupName, String faceUrl) {
        groupInfo.put(groupId, new String[]{groupName, faceUrl});
    }

    public static synchronized void addGroupMember(String groupId, String userId) {
        members(groupId).add(userId);
    }

    public static synchronized List<String> groupMembers(String groupId) {
        return new ArrayList<>(members(groupId));
    }

    public static synchronized TIMGroupDetailInfoResult groupInfo(String groupId) {
        String[] info = groupInfo.containsKey(groupId) ? groupInfo.get(groupId) : new String[]{"", ""};
        return new TIMGroupDetailInfoResult(info[0], info[1], members(groupId).size());
    }

    public static synchronized void setProfile(String userId, String nickName, String faceUrl) {
        profiles.put(userId, new TIMUserProfile(userId, nickName, faceUrl));
    }

    /** The user's conversations, most recently made last. */
    public static synchronized List<TIMConversation> conversations(String userId) {
        Map<String, TIMConversation> own = conversations.get(userId);
        return own == null ? new ArrayList<>() : new ArrayList<>(own.values());
    }

    /** Ends the user's session as a login elsewhere would: the user-status listener hears onForceOffline. */
    public static void forceOffline(String userId) {
        post(() -> {
            TIMManager manager;
            synchronized (TIMLoopback.class) {
                manager = online.remove(userId);
            }
            if (manager != null) {
                manager.kickedOff();
            }
        });
    }

    /** Forgets everything, the app side's login and listeners included. */
    public static synchronized void reset() {
        online.clear();
        conversations.clear();
        groupMembers.clear();
        groupInfo.clear();
        profiles.clear();
        friends.clear();
        TIMManager.getInstance().reset();
    }

    // ------------------------------ SDK side ------------------------------

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String newMsgId() {
        return String.valueOf(lastMsgId.incrementAndGet());
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static void succeed(TIMCallBack callback) {
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    static <T> void succeed(TIMValueCallBack<T> callback, T value) {
        if (callback != null) {
            post(() -> callback.onSuccess(value));
        }
    }

    static void fail(TIMCallBack callback, int code, String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }

    static void fail(TIMValueCallBack<?> callback, int code, String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }

    static synchronized void goOnline(String userId, TIMManager manager) {
        online.values().remove(manager);
        online.put(userId, manager);
    }

    static synchronized void goOffline(String userId, TIMManager manager) {
        online.remove(userId, manager);
    }

    static synchronized TIMConversation conversation(String owner, TIMConversationType type, String peer) {
        Map<String, TIMConversation> own = conversations.get(owner);
        if (own == null) {
            own = new LinkedHashMap<>();
            conversations.put(owner, own);
        }
        TIMConversation conv = own.get(type + "/" + peer);
        if (conv == null) {
            conv = new TIMConversation(owner, type, peer);
            own.put(type + "/" + peer, conv);
        }
        return conv;
    }

    static synchronized boolean deleteConversation(String owner, TIMConversationType type, String peer) {
        Map<String, TIMConversation> own = conversations.get(owner);
        return own != null && own.remove(type + "/" + peer) != null;
    }

    static synchronized boolean isMember(String groupId, String userId) {
        return members(groupId).contains(userId);
    }

    static synchronized boolean quitGroup(String groupId, String userId) {
        return members(groupId).remove(userId);
    }

    static synchronized TIMUserProfile profile(String userId) {
        TIMUserProfile profile = profiles.get(userId);
        return profile != null ? profile : new TIMUserProfile(userId, "", "");
    }

    static synchronized Set<String> friends(String userId) {
        Set<String> own = friends.get(userId);
        if (own == null) {
            own = new LinkedHashSet<>();
            friends.put(userId, own);
        }
        return own;
    }

    /** Stores the sender's copy at once, then on the main looper delivers it and tells the callback. */
    static void send(TIMConversation conv, TIMMessage msg, TIMValueCallBack<TIMMessage> callback, boolean store) {
        String me = conv.owner;
        boolean loggedIn = !me.isEmpty() && me.equals(TIMManager.getInstance().getLoginUser());
        msg.conversation = conv;
        msg.sender = me;
        msg.self = true;
        msg.read = true;
        msg.timestamp = now();
        msg.status = TIMMessageStatus.Sending;
        upload(msg);
        if (store) {
            synchronized (TIMLoopback.class) {
                if (!conv.messages.contains(msg)) {
                    conv.messages.add(msg);
                }
            }
        }
        post(() -> {
            int code = 0;
            String desc = "";
            if (!loggedIn) {
                code = ERR_NOT_LOGGED_IN;
                desc = "not logged in";
            } else if (conv.getType() == TIMConversationType.System) {
                code = ERR_INVALID_CONVERSATION;
                desc = "cannot send to a system conversation";
            } else if (conv.getType() == TIMConversationType.Group && !isMember(conv.getPeer(), me)) {
                code = ERR_NOT_GROUP_MEMBER;
                desc = "not a member of group " + conv.getPeer();
            }
            msg.status = code == 0 ? TIMMessageStatus.SendSucc : TIMMessageStatus.SendFail;
            if (conv.getType() == TIMConversationType.Group && code == 0) {
                toGroup(conv.getPeer(), TIMConversationType.Group, msg, store);
            } else if (code == 0) {
                toUser(conv.getPeer(), TIMConversationType.C2C, me, msg, store);
            }
            TIMManager.getInstance().dispatchUpdate(Collections.singletonList(msg));
            if (callback == null) {
                return;
            }
            if (code == 0) {
                callback.onSuccess(msg);
            } else {
                callback.onError(code, desc);
            }
        });
    }

    private static Set<String> members(String groupId) {
        Set<String> members = groupMembers.get(groupId);
        if (members == null) {
            members = new LinkedHashSet<>();
            groupMembers.put(groupId, members);
        }
        return members;
    }

    private static TIMMessage stamp(TIMMessage msg, String senderId) {
        msg.sender = senderId;
        msg.timestamp = now();
        msg.status = TIMMessageStatus.SendSucc;
        return msg;
    }

    private static TIMMessage systemMessage(String groupId, byte[] userData) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(new TIMGroupSystemElem(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO, groupId, userData));
        return stamp(msg, "");
    }

    /** Runs on the main looper. */
    private static void toGroup(String groupId, TIMConversationType type, TIMMessage msg, boolean store) {
        if (type == TIMConversationType.Group && groupTextSent != null && msg.getElementCount() > 0
                && msg.getElement(0) instanceof TIMTextElem) {
            groupTextSent.accept(groupId, msg.sender);
        }
        for (String member : groupMembers(groupId)) {
            if (!member.equals(msg.sender)) {
                toUser(member, type, groupId, msg, store);
            }
        }
    }

    /** Runs on the main looper. Without store, only a receiver online now gets it, and nothing keeps it. */
    private static void toUser(String receiver, TIMConversationType type, String peer, TIMMessage msg, boolean store) {
        TIMManager manager;
        TIMMessage copy;
        synchronized (TIMLoopback.class) {
            manager = online.get(receiver);
            if (!store && manager == null) {
                return;
            }
            TIMConversation conv = store ? conversation(receiver, type, peer) : new TIMConversation(receiver, type, peer);
            copy = new TIMMessage(msg, conv);
            if (store) {
                conv.messages.add(copy);
            }
        }
        if (manager != null) {
            manager.dispatch(Collections.singletonList(copy));
        }
    }

    /** There is no file server: a sent image is served from its local file, at its own size. */
    private static void upload(TIMMessage msg) {
        for (TIMElem elem : msg.elems) {
            if (elem instanceof TIMImageElem && ((TIMImageElem) elem).imageList.isEmpty()) {
                String path = ((TIMImageElem) elem).getPath();
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, bounds);
                String url = "file://" + new File(path).getAbsolutePath();
                for (TIMImageType type : TIMImageType.values()) {
                    ((TIMImageElem) elem).imageList.add(new TIMImage(type, url, Math.max(bounds.outWidth, 0), Math.max(bounds.outHeight, 0)));
                }
            }
        }
    }
}
