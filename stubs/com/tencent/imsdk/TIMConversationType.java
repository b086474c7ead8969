// Stand-in for the Tencent IM SDK (not served): in-JVM loopback.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group, System
}
