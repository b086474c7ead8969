/*
 * Holds one user's row in a guardian rank as four nullable strings, filled through plain getter
 * and setter pairs that store values unchecked.
 */
package com.galmeto.base.bean;

/**
 * A row of a user's guardian (fans) rank.
 */
public class GuardianModel {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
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

    /**
     * score is text, not a number, so sorting or summing rows needs the caller to parse it first.
     */
    private String score;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
