// Stand-in for the Tencent IM SDK (not served): in-JVM loopback.
package com.tencent.imsdk;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Every group lets anyone in; a group unknown so far starts with this member. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            TIMLoopback.fail(callback, TIMLoopback.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        TIMLoopback.addGroupMember(groupId, me);
        TIMLoopback.succeed(callback);
    }

    public void quitGroup(String groupId, TIMCallBack callback) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            TIMLoopback.fail(callback, TIMLoopback.ERR_NOT_LOGGED_IN, "not logged in");
        } else if (TIMLoopback.quitGroup(groupId, me)) {
            TIMLoopback.succeed(callback);
        } else {
            TIMLoopback.fail(callback, TIMLoopback.ERR_NOT_GROUP_MEMBER, "not a member of group " + groupId);
        }
    }
}
