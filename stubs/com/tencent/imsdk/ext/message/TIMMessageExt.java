// Stand-in for the Tencent IM SDK (not served): in-JVM loopback.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMMessage;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/** The app's own local number on a message, kept for as long as the message lives. */
public class TIMMessageExt {
    private static final Map<TIMMessage, Integer> CUSTOM_INTS = Collections.synchronizedMap(new WeakHashMap<>());
    private final TIMMessage msg;

    public TIMMessageExt(TIMMessage msg) {
        this.msg = msg;
    }

    public int getCustomInt() {
        Integer value = CUSTOM_INTS.get(msg);
        return value == null ? 0 : value;
    }

    public void setCustomInt(int value) {
        CUSTOM_INTS.put(msg, value);
    }
}
