/*
 * Holds one anchor in private fields with plain getters and setters. Each field sits next to its
 * accessors rather than at the top, and uid is an int.
 */
package com.galmeto.base.bean;

/**
 * An anchor of the user's family (familyAnchorList).
 */
public class FamilyBean {
    private int uid;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
