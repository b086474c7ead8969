/*
 * Holds one row's user and score with plain accessors and no logic.
 */
package com.galmeto.base.bean;

/**
 * A row of a ranking list.
 */
public class RankingListModel {
    private String uid;
    private String avatar;
    private String nickname;
    /**
     * The ranked value as text, so sorting or comparing it numerically needs parsing first, since
     * string order puts "10" before "9".
     */
    private String numval;
    /**
     * level is an int while familyLevel below is a string, so the two levels must be read
     * differently.
     */
    private int level;
    private String familyLevel;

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

    public String getNumval() {
        return numval;
    }

    public void setNumval(String numval) {
        this.numval = numval;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getFamilyLevel() {
        return familyLevel;
    }

    public void setFamilyLevel(String familyLevel) {
        this.familyLevel = familyLevel;
    }
}
