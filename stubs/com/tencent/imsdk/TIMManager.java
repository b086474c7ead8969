// Stand-in for the Tencent IM SDK (not served): in-JVM loopback.
package com.tencent.imsdk;

import android.content.Context;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app side of the loopback: one logged-in user per process, its listeners and conversations. */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    final List<TIMMessageUpdateListener> updateListeners = new CopyOnWriteArrayList<>();
    TIMSdkConfig sdkConfig;
    TIMUserConfig userConfig = new TIMUserConfig();
    private volatile String loginUser = "";

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        sdkConfig = config;
        return true;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void addMessageUpdateListener(TIMMessageUpdateListener listener) {
        updateListeners.add(listener);
    }

    public void removeMessageUpdateListener(TIMMessageUpdateListener listener) {
        updateListeners.remove(listener);
    }

    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (sdkConfig == null) {
            TIMLoopback.fail(callback, TIMLoopback.ERR_NOT_INITIALIZED, "sdk not initialized");
        } else if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            TIMLoopback.fail(callback, TIMLoopback.ERR_INVALID_PARAMETERS, "identifier and userSig required");
        } else {
            // Any non-empty userSig is accepted here; the real SDK has the server verify the
            // signature before login succeeds.
            TIMLoopback.goOnline(identifier, this);
            loginUser = identifier;
            TIMLoopback.succeed(callback);
        }
    }

    public void logout(TIMCallBack callback) {
        TIMLoopback.goOffline(loginUser, this);
        loginUser = "";
        TIMLoopback.succeed(callback);
    }

    /** Empty when nobody is logged in. */
    public String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return TIMLoopback.conversation(loginUser, type, peer);
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return TIMLoopback.deleteConversation(loginUser, type, peer);
    }

    void dispatch(List<TIMMessage> msgs) {
        for (TIMMessageListener listener : messageListeners) {
            if (listener.onNewMessages(msgs)) {
                return;
            }
        }
    }

    void dispatchUpdate(List<TIMMessage> msgs) {
        for (TIMMessageUpdateListener listener : updateListeners) {
            if (listener.onMessagesUpdate(msgs)) {
                return;
            }
        }
    }

    /** The server ended this session (TIMLoopback.forceOffline). */
    void kickedOff() {
        loginUser = "";
        if (userConfig.userStatusListener != null) {
            userConfig.userStatusListener.onForceOffline();
        }
    }

    void reset() {
        messageListeners.clear();
        updateListeners.clear();
        sdkConfig = null;
        userConfig = new TIMUserConfig();
        loginUser = "";
    }
}
