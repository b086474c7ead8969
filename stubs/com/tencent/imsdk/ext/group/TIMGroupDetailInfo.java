// Stand-in for the Tencent IM SDK (not served): in-JVM loopback.
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfo {
    private final String groupName;
    private final String faceUrl;
    private final long memberNum;

    public TIMGroupDetailInfo(String groupName, String faceUrl, long memberNum) {
        this.groupName = groupName;
        this.faceUrl = faceUrl;
        this.memberNum = memberNum;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public long getMemberNum() {
        return memberNum;
    }
}
