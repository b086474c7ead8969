/*
 * Pairs an int uid with an avatar string; unlike most beans here, the uid is numeric.
 */
package com.galmeto.base.bean;

/**
 * One user shown on a PK side.
 */
public class PKAvatarBean {
    private int uid;
    private String avatar;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
