// Stand-in for the Tencent IM SDK (not served): in-JVM loopback.
package com.tencent.imsdk.friendship;

public class TIMFriendResult {
}
