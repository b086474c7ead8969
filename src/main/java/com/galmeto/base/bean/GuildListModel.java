/*
 * Holds one guild list row, two strings and a count, through getters and setters; member_num reads
 * 0 until set.
 */
package com.galmeto.base.bean;

/**
 * A guild in the guild list.
 */
public class GuildListModel {
    private String uid;
    private String name;
    private int member_num;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMember_num() {
        return member_num;
    }

    public void setMember_num(int member_num) {
        this.member_num = member_num;
    }

}
