/*
 * Plain holder of a queued user's uid, nickname and avatar with getters and setters and no logic;
 * each stays null until set.
 */
package com.galmeto.base.bean;

/**
 * One user in the activity room's mic queue.
 */
public class TalkListBean {

    /**
     * The uid is text; match entries with equals.
     */
    private String uid;
    private String nickname;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
