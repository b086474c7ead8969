/*
 * Carries a guild's details as three strings and two ints behind getters and setters; nothing is
 * checked or derived, and each setter stores its value as given.
 */
package com.galmeto.base.bean;

/**
 * A guild's details page.
 */
public class GuildDetailsModel {
    private String organize_id;
    private String name;
    private String statement;
    /**
     * member_num and organize_user_type read 0 until set, as any Java int field does, so a 0 can't
     * be told apart from a value that was never filled in.
     */
    private int member_num;
    private int organize_user_type;

    public String getOrganize_id() {
        return organize_id;
    }

    public void setOrganize_id(String organize_id) {
        this.organize_id = organize_id;
    }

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

    public int getOrganize_user_type() {
        return organize_user_type;
    }

    public void setOrganize_user_type(int organize_user_type) {
        this.organize_user_type = organize_user_type;
    }

}
