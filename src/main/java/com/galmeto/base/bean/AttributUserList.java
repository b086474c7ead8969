/*
 * Holds one user row: an int level and twelve String attributes, each behind a getter and setter
 * pair that stores the value unchanged.
 */
package com.galmeto.base.bean;

/**
 * This class implements neither Serializable nor Parcelable, unlike several beans here, so it
 * can't be put into a Bundle or Intent extra as an object without conversion.
 */
public class AttributUserList {

    private String uid;
    private String avatar;
    private String nickname;
    /**
     * level is the only numeric field. It defaults to 0, so an unset level can't be told apart
     * from a real level 0.
     */
    private int level;
    private String adorable;
    private String buyVip;
    /**
     * last_login_time is stored as text with no parsing, so any time comparison needs a conversion
     * first.
     */
    private String last_login_time;
    private String location;
    private String enterroom;
    private String say;
    private String buygrab;
    private String gain_shell;
    /**
     * is_private_chat is text rather than a boolean, so callers must compare it against string
     * values.
     */
    private String is_private_chat;

    public String getIs_private_chat() {
        return is_private_chat;
    }

    public void setIs_private_chat(String is_private_chat) {
        this.is_private_chat = is_private_chat;
    }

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getAdorable() {
        return adorable;
    }

    public void setAdorable(String adorable) {
        this.adorable = adorable;
    }

    public String getBuyVip() {
        return buyVip;
    }

    public void setBuyVip(String buyVip) {
        this.buyVip = buyVip;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getEnterroom() {
        return enterroom;
    }

    public void setEnterroom(String enterroom) {
        this.enterroom = enterroom;
    }

    public String getSay() {
        return say;
    }

    public void setSay(String say) {
        this.say = say;
    }

    public String getBuygrab() {
        return buygrab;
    }

    public void setBuygrab(String buygrab) {
        this.buygrab = buygrab;
    }

    public String getGain_shell() {
        return gain_shell;
    }

    public void setGain_shell(String gain_shell) {
        this.gain_shell = gain_shell;
    }
}
