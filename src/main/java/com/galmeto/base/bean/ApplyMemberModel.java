/*
 * Holds one applicant in private fields with plain getters and setters. Unlike most beans nearby,
 * uid here is an int rather than a String.
 */
package com.galmeto.base.bean;

/**
 * A user applying to join a guild.
 */
public class ApplyMemberModel {

    private int uid;
    private String nickname;
    private String avatar;
    private int level;
    /**
     * A long that defaults to 0 when never set; the class does not fix its unit.
     */
    private long init_time;
    /**
     * Defaults to 0 when never set, and nothing here keeps it from going negative.
     */
    private int unreadCount;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getInit_time() {
        return init_time;
    }

    public void setInit_time(long init_time) {
        this.init_time = init_time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
