package com.galmeto.base.bean;

/**
 * A room manager, or a user in a manager list (blacklist, muted).
 */
public class ManagerModel {
    private String uid;
    private String avatar;
    private String nickname;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
