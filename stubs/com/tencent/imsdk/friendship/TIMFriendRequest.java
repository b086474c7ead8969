// Stand-in for the Tencent IM SDK (not served): in-JVM loopback.
package com.tencent.imsdk.friendship;

public class TIMFriendRequest {
    private String identifier;
    private String friendGroup = "";

    public TIMFriendRequest(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setFriendGroup(String friendGroup) {
        this.friendGroup = friendGroup;
    }
}
