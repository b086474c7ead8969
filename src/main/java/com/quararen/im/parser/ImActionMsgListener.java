/*
 * Routes each incoming message to the one handler registered for its action string, and drops
 * messages whose action has no handler. Both registration methods return this, so calls can be
 * chained.
 */
package com.quararen.im.parser;

import com.quararen.im.been.IMsgBean;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ImActionMsgListener implements ImMsgListener {

    private HashMap<String, Function1<IMsgBean, Unit>> listeners = new HashMap<>();

    public <T extends IMsgBean> ImActionMsgListener putActionHandler(String action, Function1<T, Unit> hander) {
        // A second handler for the same action replaces the first one.
        listeners.put(action, (Function1<IMsgBean, Unit>) hander);
        return this;
    }

    /** The handler form the room view models call. */
    public <T> ImActionMsgListener register(String action, Function1<T, Unit> hander) {
        return putActionHandler(action, (Function1) hander);
    }

    @Override
    public final void onMsg(IMsgBean msg) {
        Function1<IMsgBean, Unit> obj = listeners.get(msg.getAction());
        if (obj != null) {
            obj.invoke(msg);
        }
    }
}
