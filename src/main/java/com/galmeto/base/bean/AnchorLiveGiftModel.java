/*
 * Holds one list row in private fields with plain getters and setters and no checks.
 */
package com.galmeto.base.bean;

/**
 * A row of the anchor's gift-sender or VIP list, with whether the anchor follows that user
 * (follow_type 0 no, 1 yes, 2 mutual).
 */
public class AnchorLiveGiftModel {
    private String uid;
    private String avatar;
    private String nickname;
    /**
     * Kept as a String, so summing or sorting by this total needs a numeric parse first.
     */
    private String totalShell;
    private String openTime;
    /**
     * An int that defaults to 0 (not followed) when never set. Nothing in this class limits it to
     * 0, 1 or 2.
     */
    private int follow_type;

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

    public String getTotalShell() {
        return totalShell;
    }

    public void setTotalShell(String totalShell) {
        this.totalShell = totalShell;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public int getFollow_type() {
        return follow_type;
    }

    public void setFollow_type(int follow_type) {
        this.follow_type = follow_type;
    }
}
