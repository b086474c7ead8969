// Stand-in for the Tencent IM SDK (not served): in-JVM loopback.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMLoopback;
import com.tencent.imsdk.TIMManager;
import java.util.List;

public class TIMManagerExt {
    private static final TIMManagerExt INSTANCE = new TIMManagerExt();

    public static TIMManagerExt getInstance() {
        return INSTANCE;
    }

    /** The logged-in user's conversations. */
    public List<TIMConversation> getConversationList() {
        return TIMLoopback.conversations(TIMManager.getInstance().getLoginUser());
    }
}
