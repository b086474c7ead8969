// Stand-in for the Tencent IM SDK (not served): in-JVM loopback.
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfoResult extends TIMGroupDetailInfo {
    public TIMGroupDetailInfoResult(String groupName, String faceUrl, long memberNum) {
        super(groupName, faceUrl, memberNum);
    }
}
