// Stand-in for the Tencent IM SDK (not served): in-JVM loopback.
package com.tencent.imsdk;

import java.util.List;

/** Returning true stops the later listeners from getting the messages. */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
