/*
 * Keeps a handler table for group messages, keyed by action and filtered by group. register() adds
 * this listener to ImMsgDispatcher's group listener collection and unregister() removes it.
 * Between those two calls, onGroupMsg runs the handler for the message's action. The registered
 * flag records which of the two ran last.
 */
package com.quararen.im.parser;

import android.text.TextUtils;

import com.quararen.im.ImMsgDispatcher;
import com.quararen.im.been.GroupMsg;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ImGroupActionMsgListener  implements GroupImMsgLister {

    /**
     * Empty means no filter, so messages from every group reach the handlers.
     */
    public String groupId = "";
    private HashMap<String, Function1<GroupMsg, Unit>> actionHandlers = new HashMap<>();
    public boolean registered = false;

    public ImGroupActionMsgListener(){}

    public ImGroupActionMsgListener(String groupId){
        this.groupId = groupId;
    }

    public <T extends GroupMsg> ImGroupActionMsgListener putActionHandler(String action, Function1<T, Unit> hander) {
        // One handler per action: putting the same action again replaces the earlier handler.
        actionHandlers.put(action, (Function1<GroupMsg, Unit>) hander);
        return this;
    }

    /** The handler form the room view models call. */
    public <T> ImGroupActionMsgListener register(String action, Function1<T, Unit> hander) {
        return putActionHandler(action, (Function1) hander);
    }

    /** The same, in the form the make-friends room view model calls. */
    public <T> ImGroupActionMsgListener observe(String action, Function1<T, Unit> hander) {
        return register(action, hander);
    }

    public void register() {
        registered = true;
        ImMsgDispatcher.INSTANCE.getGroupMsgListeners().add(this);
    }

    public void unregister() {
        registered = false;
        ImMsgDispatcher.INSTANCE.getGroupMsgListeners().remove(this);
    }

    @Override
    public final void onGroupMsg(GroupMsg msg) {
        Function1<GroupMsg, Unit> action = actionHandlers.get(msg.getAction());
        // Example: with groupId "g1", a message from group "g2" returns here, while with groupId
        // "" it goes on to its handler.
        if (!TextUtils.isEmpty(groupId) && !groupId.equals(msg.getGroupId())) {
            return;
        }
        if (action != null) {
            action.invoke(msg);
        }
    }
}
