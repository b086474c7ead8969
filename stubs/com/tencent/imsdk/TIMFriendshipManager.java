// Stand-in for the Tencent IM SDK (not served): in-JVM loopback.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResult;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps friend lists and profiles in the loopback's shared maps, under the TIMLoopback class lock,
 * and posts each result to its callback later on the main looper. getUsersProfile ignores
 * forceUpdate, whereas the real SDK uses it to choose between fetching from the server and reading
 * its local cache.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void getFriendList(TIMValueCallBack<List<TIMFriend>> callback) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            TIMLoopback.fail(callback, TIMLoopback.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<TIMFriend> list = new ArrayList<>();
        synchronized (TIMLoopback.class) {
            for (String id : TIMLoopback.friends(me)) {
                list.add(new TIMFriend(id));
            }
        }
        TIMLoopback.succeed(callback, list);
    }

    /** Anyone may be added; both become each other's friend. */
    public void addFriend(TIMFriendRequest request, TIMValueCallBack<TIMFriendResult> callback) {
        String me = TIMManager.getInstance().getLoginUser();
        String peer = request.getIdentifier();
        if (me.isEmpty()) {
            TIMLoopback.fail(callback, TIMLoopback.ERR_NOT_LOGGED_IN, "not logged in");
        } else if (peer == null || peer.isEmpty() || peer.equals(me)) {
            TIMLoopback.fail(callback, TIMLoopback.ERR_INVALID_PARAMETERS, "invalid identifier");
        } else {
            synchronized (TIMLoopback.class) {
                TIMLoopback.friends(me).add(peer);
                TIMLoopback.friends(peer).add(me);
            }
            TIMLoopback.succeed(callback, new TIMFriendResult());
        }
    }

    public void getUsersProfile(List<String> identifiers, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> callback) {
        List<TIMUserProfile> list = new ArrayList<>();
        for (String id : identifiers) {
            list.add(TIMLoopback.profile(id));
        }
        TIMLoopback.succeed(callback, list);
    }

    /** Changes the logged-in user's nickname and/or face URL; a key left out keeps its value. */
    public void modifySelfProfile(java.util.HashMap<String, Object> profileMap, TIMCallBack callback) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            TIMLoopback.fail(callback, TIMLoopback.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        TIMUserProfile old = TIMLoopback.profile(me);
        Object nick = profileMap.get(TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK);
        Object face = profileMap.get(TIMUserProfile.TIM_PROFILE_TYPE_KEY_FACEURL);
        TIMLoopback.setProfile(me, nick != null ? nick.toString() : old.getNickName(),
                face != null ? face.toString() : old.getFaceUrl());
        TIMLoopback.succeed(callback);
    }
}
