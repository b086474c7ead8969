/*
 * Holds a guild's name, statement, member count and cover through getter and setter pairs; each
 * setter stores its argument unchanged.
 */
package com.galmeto.base.bean;

/**
 * A guild's profile (getOrganizeInfo): its cover image is what guild invitations show.
 */
public class GuildInfoModel {
    private String name;
    private String statement;
    private int member_num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public int getMember_num() {
        return member_num;
    }

    public void setMember_num(int member_num) {
        this.member_num = member_num;
    }

    /**
     * cover sits below the other accessors but works like them; it stays null until setCover runs,
     * so code showing it must allow for null.
     */
    private String cover;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
