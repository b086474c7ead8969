/*
 * Holds one user row as six plain fields with getters and setters and no other logic.
 */
package com.galmeto.base.bean;

/**
 * A user on the online-reminder list; type "1" = reminder on.
 */
public class OnlineBean {
    private String uid;
    private String avatar;
    private String nickname;
    private String sign;
    /**
     * An int, so an unset level reads 0, while the other fields read null.
     */
    private int level;
    /**
     * Held as text, so a check for the reminder must compare strings; it stays null until set.
     */
    private String type;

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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
